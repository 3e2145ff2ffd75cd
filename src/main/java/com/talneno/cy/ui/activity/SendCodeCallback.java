package com.talneno.cy.ui.activity;

import com.talneno.cy.R;
import com.talneno.cy.http.model.HttpData;

import k.j.d.l.a;
import k.j.d.l.e;

/**
 *    desc   : 获取验证码回调
 */
public class SendCodeCallback extends a<HttpData<Void>> {

    private final RegisterActivity activity;

    public SendCodeCallback(RegisterActivity activity, e lifecycle) {
        super(lifecycle);
        this.activity = activity;
    }

    @Override
    public void M0(Exception e) {
        super.M0(e);
        // On failure this makes the same x() call the success path makes after its toast.
        activity.getCountdownView().start();
    }

    @Override
    public void I(HttpData<Void> data) {
        activity.toast(R.string.common_code_send_hint);
        // 开始倒计时
        activity.getCountdownView().start();
    }
}

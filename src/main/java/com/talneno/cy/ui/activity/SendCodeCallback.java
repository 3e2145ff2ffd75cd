package com.talneno.cy.ui.activity;

import com.talneno.cy.R;
import com.talneno.cy.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 *    desc   : 获取验证码回调
 */
public class SendCodeCallback extends HttpCallback<HttpData<Void>> {

    private final RegisterActivity activity;

    public SendCodeCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        // On failure this makes the same start() call the success path makes after its toast.
        activity.getCountdownView().start();
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toast(R.string.common_code_send_hint);
        // 开始倒计时
        activity.getCountdownView().start();
    }
}

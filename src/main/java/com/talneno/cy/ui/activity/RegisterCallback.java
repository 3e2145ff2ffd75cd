package com.talneno.cy.ui.activity;

import android.content.Intent;

import com.talneno.cy.http.api.RegisterApi;
import com.talneno.cy.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 注册回调
 */
public class RegisterCallback extends HttpCallback<HttpData<RegisterApi.Bean>> {

    private final RegisterActivity activity;

    public RegisterCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onStart(Call call) {
        // showProgress() is called when the call starts, the same call the local submit path makes.
        activity.getSubmitButton().showProgress();
    }

    @Override
    public void onEnd(Call call) {
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        // Failure waits 1000 before showError(3000). Success waits 1000, calls showSucceed(), then
        // waits another 1000 before returning the result.
        activity.postDelayed(this::showErrorState, 1000);
    }

    @Override
    public void onSucceed(HttpData<RegisterApi.Bean> data) {
        // A refused registration (a wrong code, a registered phone) shows the server's message.
        if (!data.isSuccess()) {
            activity.toast(data.getMessage());
            activity.postDelayed(this::showErrorState, 1000);
            return;
        }
        activity.postDelayed(this::showSuccessAndFinish, 1000);
    }

    private void showErrorState() {
        activity.getSubmitButton().showError(3000);
    }

    private void showSuccessAndFinish() {
        // 回传数据并结束当前页面
        activity.getSubmitButton().showSucceed();
        activity.postDelayed(this::returnResult, 1000);
    }

    /**
     * The literal keys must equal RegisterActivity's PHONE_KEY and PASSWORD_KEY, because
     * startRegister reads the result through those constants.
     */
    private void returnResult() {
        activity.setResult(RegisterActivity.RESULT_OK, new Intent()
                .putExtra("phone", activity.getPhoneEdit().getText().toString())
                .putExtra("password", activity.getPasswordEdit().getText().toString()));
        activity.finish();
    }
}

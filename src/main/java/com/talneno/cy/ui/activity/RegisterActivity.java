/*
 * Collects a phone number, SMS code and password, checks them locally and posts them to the server
 * to register. startRegister opens this screen with a phone and password already filled in, and
 * turns the activity result into a call on OnRegisterListener. Tapping the countdown view requests
 * a code through SendCodeCallback. Tapping submit, or pressing Done on the confirm field,
 * validates the input and posts RegisterApi through RegisterCallback. Both callbacks reach back
 * into the activity through the package-private getters. initData writes into the fields that
 * initView binds, so initView must have run first.
 */
package com.talneno.cy.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.talneno.cy.R;
import com.talneno.cy.http.api.GetCodeApi;
import com.talneno.cy.http.api.RegisterApi;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.talneno.cy.aop.DebugLog;
import app.aop.SingleClick;
import app.base.BaseActivity;
import com.talneno.cy.manager.InputTextManager;

/**
 *    desc   : 注册界面
 */
public final class RegisterActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * RegisterCallback writes its result with the literal strings "phone" and "password" rather
     * than these constants, so their values must stay equal to those literals.
     */
    private static final String PHONE_KEY = "phone";
    private static final String PASSWORD_KEY = "password";

    /**
     * 启动注册
     */
    @DebugLog
    public static void startRegister(BaseActivity activity, String phone, String password, OnRegisterListener listener) {

        // The extras use the same keys that initData reads back and RegisterCallback writes, so
        // renaming one key breaks both the prefill and the returned result.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(PASSWORD_KEY, password);
        // Both branches need a non-null data Intent, so a result that arrives without one reaches
        // neither listener method. Any result code other than RESULT_OK that carries data is
        // reported as a cancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null || data == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                listener.onRegisterSucceeded(data.getStringExtra(PHONE_KEY), data.getStringExtra(PASSWORD_KEY));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * These are bound in initView. onClick tells its two click targets apart by comparing the
     * view's identity against countdownView and submitButton.
     */
    private CountdownView countdownView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private SubmitButton submitButton;

    // 供回调类访问界面控件
    CountdownView getCountdownView() {
        return countdownView;
    }

    SubmitButton getSubmitButton() {
        return submitButton;
    }

    EditText getPhoneEdit() {
        return phoneEdit;
    }

    EditText getPasswordEdit() {
        return passwordEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_register_phone);
        countdownView = findViewById(R.id.cv_register_countdown);
        codeEdit = findViewById(R.id.et_register_code);
        passwordEdit = findViewById(R.id.et_register_password1);
        confirmPasswordEdit = findViewById(R.id.et_register_password2);
        submitButton = findViewById(R.id.btn_register_commit);
        setOnClickListener(countdownView, submitButton);
        confirmPasswordEdit.setOnEditorActionListener(this);

        ImmersionBar.setTitleBar(this, findViewById(R.id.tv_register_title));

        // The submit button is registered as the main view for all four fields. onEditorAction
        // checks its enabled state before it submits.
        InputTextManager.with(this)
                .addView(phoneEdit)
                .addView(codeEdit)
                .addView(passwordEdit)
                .addView(confirmPasswordEdit)
                .setMain(submitButton)
                .build();
    }

    @Override
    public void initData() {
        // The one password passed to startRegister fills both password fields, so a prefilled pair
        // already passes the equality check in onClick.
        phoneEdit.setText(getString(PHONE_KEY));
        passwordEdit.setText(getString(PASSWORD_KEY));
        confirmPasswordEdit.setText(getString(PASSWORD_KEY));
    }

    /**
     * {@link OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == countdownView) {
            // Only the length is checked, so any 11 characters pass. A 10-character entry is
            // refused here with no request sent.
            if (phoneEdit.getText().toString().length() != 11) {
                // 播放一个抖动动画
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // 发送验证码，成功后开始倒计时
            EasyHttp.post(this)
                    .api(new GetCodeApi().setMobile(phoneEdit.getText().toString()))
                    .request(new SendCodeCallback(this, this));
        } else if (view == submitButton) {

            // The checks run in order: phone length, code length, then password match. The first
            // one that fails shakes its field, shows the button error for 3000 ms and returns, so
            // a click shows at most one toast.
            if (phoneEdit.getText().toString().length() != 11) {
                // 播放一个抖动动画
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // 执行按钮动画
                submitButton.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }

            // The required code length comes from the sms_code_length integer resource, not a
            // constant in this class.
            if (codeEdit.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                // 播放一个抖动动画
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // 执行按钮动画
                submitButton.showError(3000);
                toast(R.string.common_code_error_hint);
                return;
            }

            // This is a plain string equality test, so two empty password fields pass it.
            if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                // 播放一个抖动动画
                passwordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // 执行按钮动画
                submitButton.showError(3000);
                toast(R.string.common_password_input_unlike);
                return;
            }

            // 隐藏键盘
            hideKeyboard(getCurrentFocus());

            // 提交注册，RegisterCallback 播放按钮状态并返回手机号和密码
            EasyHttp.post(this)
                    .api(new RegisterApi()
                            .setMobile(phoneEdit.getText().toString())
                            .setCode(codeEdit.getText().toString())
                            .setPassword(passwordEdit.getText().toString()))
                    .request(new RegisterCallback(this, this));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The listener is set only on the confirm field. Done goes through the same onClick
        // validation, and the action is consumed only when the button is enabled.
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            onClick(submitButton);
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * Gets the outcome of startRegister: on RESULT_OK, the phone and password read back from the
     * result Intent; otherwise onCancel.
     */
    public interface OnRegisterListener {

        /**
         * 注册成功
         */
        void onRegisterSucceeded(String phone, String password);
        /**
         * 注册取消
         */
        void onCancel();
    }
}

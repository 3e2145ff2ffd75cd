/*
 * Login screen. On start it looks for a cached token and user info and, when both exist, restores
 * them and opens the main screen at once. Otherwise a login sends the phone and password, applies
 * the token, then fetches the user info, and only after both replies succeed does it cache them,
 * open MainActivity and finish. It also listens to RegisterActivity and copies the new account's
 * phone and password back into the fields.
 */
package com.talneno.cy.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.http.api.LoginApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;

import app.base.BaseActivity;
import app.manager.CacheManager;

/**
 * 登录：手机号和密码登录，登录后保存令牌和用户信息并进入首页；已登录时直接进入首页
 */
public final class GsyLoginActivity extends BaseActivity implements RegisterActivity.OnRegisterListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private View commitView;
    private View registerView;

    @Override
    protected int getLayoutId() {
        return R.layout.gsy_login_activity;
    }

    @Override
    protected void initView() {
        phoneEdit = findViewById(R.id.et_login_phone);
        passwordEdit = findViewById(R.id.et_login_password);
        commitView = findViewById(R.id.btn_login_commit);
        registerView = findViewById(R.id.tv_login_register);
        setOnClickListener(commitView, registerView);
    }

    @Override
    protected void initData() {
        LoginApi.LoginBean loginBean = CacheManager.getInstance().getObject("LOGIN_BEAN", LoginApi.LoginBean.class);
        UserInfoApi.UserBean userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        // Both beans are needed; with only one cached, the user has to log in again.
        if (loginBean != null && userBean != null) {
            // 恢复上次的登录状态
            signedIn(loginBean);
            AppApplication.setUserBean(userBean);
            openMain();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == registerView) {
            // Passes the current field text to registration; on success onRegisterSucceeded fills
            // the fields back in.
            RegisterActivity.startRegister(this, phoneEdit.getText().toString(), passwordEdit.getText().toString(), this);
        } else if (view == commitView) {
            login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    private void login(String phone, String password) {
        // Only the length is checked here: anything other than 11 characters stops with a toast
        // and sends no request.
        if (phone.length() != 11) {
            toast(R.string.common_phone_input_error);
            return;
        }
        EasyHttp.post(this)
                .api(new LoginApi().setMobile(phone).setPassword(password))
                .request(new HttpCallback<HttpData<LoginApi.LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.LoginBean> data) {
                        // A reply can arrive with HTTP success but a non-zero code; its message is
                        // shown and nothing is stored.
                        if (!data.isSuccess()) {
                            toast(data.getMessage());
                            return;
                        }
                        // The token header is set before loadUserInfo runs, so the user-info
                        // request already carries it.
                        signedIn(data.getData());
                        CacheManager.getInstance().put("LOGIN_BEAN", data.getData());
                        loadUserInfo();
                    }
                });
    }

    private void loadUserInfo() {
        EasyHttp.get(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.UserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.UserBean> data) {
                        if (!data.isSuccess()) {
                            toast(data.getMessage());
                            return;
                        }
                        AppApplication.setUserBean(data.getData());
                        CacheManager.getInstance().put("USER_BEAN", data.getData());
                        openMain();
                    }
                });
    }

    /** 保存登录信息，之后的请求都带上令牌 */
    private static void signedIn(LoginApi.LoginBean bean) {
        AppApplication.setLoginBean(bean);
        // Adds a global header that every later EasyHttp request carries; e.g. token type "Bearer"
        // and token "abc" give "Bearer abc".
        EasyConfig.getInstance().addHeader("Authorization", bean.getToken_type() + " " + bean.getAccess_token());
    }

    private void openMain() {
        // finish removes the login screen, so pressing Back on the main screen does not return
        // here.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onRegisterSucceeded(String phone, String password) {
        phoneEdit.setText(phone);
        passwordEdit.setText(password);
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Describes the login request: the mobile and password set through the chained setters are sent to
 * the path from getApi, and the reply's data is read into LoginBean, whose token type and access
 * token GsyLoginActivity joins into the Authorization header.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 用户登录：手机号和密码
 */
public final class LoginApi implements IRequestApi {

    private String mobile;
    private String password;

    @Override
    public String getApi() {
        return "auth/token/login";
    }

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Cached under LOGIN_BEAN after a successful login and read back on the next start to skip the
     * login form.
     */
    public static final class LoginBean implements Serializable {

        private String access_token;
        private String token_type;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }
}

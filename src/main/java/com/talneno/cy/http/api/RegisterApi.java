/*
 * Describes the registration request: mobile, code and password are set through chained setters
 * and sent to the path from getApi.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户注册：手机号、验证码和密码
 */
public final class RegisterApi implements IRequestApi {

    private String mobile;
    private String code;
    private String password;

    @Override
    public String getApi() {
        return "admin/register";
    }

    public RegisterApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Has no fields, so only the wrapper's code and message carry the result of a registration.
     */
    public static final class Bean {
    }
}

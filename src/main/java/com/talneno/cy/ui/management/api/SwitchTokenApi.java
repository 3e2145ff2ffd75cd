/*
 * Describes the request that switches enterprise. getApi gives the path relative to the configured
 * host, and the four setters fill the values sent with it. Fields left unset stay null.
 */
package com.talneno.cy.ui.management.api;

import com.hjq.http.config.IRequestApi;

/**
 * 切换企业：为所选企业换发令牌
 */
public final class SwitchTokenApi implements IRequestApi {

    private String mobile;
    private String authorization;
    private String entId;
    private String refreshToken;

    @Override
    public String getApi() {
        return "auth/token/switch";
    }

    /**
     * Each setter returns this, so one call chain can set all four values before the request is
     * sent.
     */
    public SwitchTokenApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public SwitchTokenApi setAuthorization(String authorization) {
        this.authorization = authorization;
        return this;
    }

    public SwitchTokenApi setEntId(String entId) {
        this.entId = entId;
        return this;
    }

    public SwitchTokenApi setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }
}

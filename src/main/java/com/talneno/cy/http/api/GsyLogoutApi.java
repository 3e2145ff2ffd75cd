/*
 * Describes the logout request for the EasyHttp client: getApi supplies its relative path, and
 * RowBean is an empty serializable result type.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 登出接口
 */
public final class GsyLogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "auth/token/logout";
    }

    /**
     *  接口返回实体
     */
    public static class RowBean implements Serializable {



    }
}

/*
 * Sends requests to the kjsampleApp updateSample path, which updates an existing quick-check
 * sample; it declares no request fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 修改食品快检验证记录
 */
public final class AddFoodQuickCheckVerifyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/kjsampleApp/updateSample";
    }

    public final static class DataBean {
    }
}

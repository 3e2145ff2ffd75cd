/*
 * Targets the kjsampleApp saveSample path to create a quick-check sample; it declares no request
 * fields, and DataBean is empty.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加食品快检记录
 */
public final class AddFoodQuickRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/kjsampleApp/saveSample";
    }

    public final static class DataBean {
    }
}

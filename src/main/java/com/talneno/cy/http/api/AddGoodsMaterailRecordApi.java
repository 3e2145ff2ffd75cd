/*
 * Resolves to the goods save path under erp; requests built from it carry no declared fields, and
 * DataBean is empty.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加原材料添加记录
 */
public final class AddGoodsMaterailRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/goods/save";
    }

    public final static class DataBean {
    }
}

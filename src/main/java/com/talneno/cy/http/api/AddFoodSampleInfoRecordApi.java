/*
 * Gives the save path for a food retention sample record; no request fields are declared, and
 * DataBean has none either.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加食品留样记录
 */
public final class AddFoodSampleInfoRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/save";
    }

    public final static class DataBean {
    }
}

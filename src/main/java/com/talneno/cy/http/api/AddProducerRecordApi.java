/*
 * Provides the production record save path; CheckRecordByEntLicApi uses the same
 * erp/productionrecord prefix for its lookups.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加生产商记录
 */
public final class AddProducerRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/productionrecord/save";
    }

    public final static class DataBean {

    }
}

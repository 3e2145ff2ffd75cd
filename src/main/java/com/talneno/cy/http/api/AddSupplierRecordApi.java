/*
 * Returns the supplier record save path under erp; neither the request nor DataBean declares any
 * fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加供应商记录
 */
public final class AddSupplierRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/supplierrecord/save";
    }

    public final static class DataBean {
    }
}

package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加供应商记录
 */
public final class AddSupplierRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; no fields, so the path is constant.
        return "erp/supplierrecord/save";
    }

    public final static class DataBean {
    }
}

package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加原材料添加记录
 */
public final class AddGoodsMaterailRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; this request class holds no fields.
        return "erp/goods/save";
    }

    public final static class DataBean {
    }
}

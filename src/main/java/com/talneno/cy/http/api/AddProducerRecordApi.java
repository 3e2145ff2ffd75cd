package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加生产商记录
 */
public final class AddProducerRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; no request fields are declared here.
        return "erp/productionrecord/save";
    }

    public final static class DataBean {

    }
}

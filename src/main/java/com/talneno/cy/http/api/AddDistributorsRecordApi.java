package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加配送商记录
 */
public final class AddDistributorsRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; no fields, so nothing is added here.
        return "erp/distributorrecord/save";
    }

    public final static class DataBean {
    }
}

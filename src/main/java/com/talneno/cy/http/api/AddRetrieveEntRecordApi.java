package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加回收企业记录
 */
public final class AddRetrieveEntRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; this class carries no request fields.
        return "erp/recoveryrecord/save";
    }

    public final static class DataBean {

    }
}

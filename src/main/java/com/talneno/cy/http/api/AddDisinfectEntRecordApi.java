package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加消毒企业记录
 */
public final class AddDisinfectEntRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; this class declares no request fields.
        return "erp/disinfectrecord/save";
    }

    public final static class DataBean {

    }
}

package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加食品留样记录
 */
public final class AddFoodSampleInfoRecordApi implements c {

    @Override
    public String getApi() {
        // Fixed relative path; no fields are declared on this request.
        return "enter/foodRetentionSampleRecord/save";
    }

    public final static class DataBean {
    }
}

package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加晨检记录
 */
public final class AddMorningCheckInfoRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; the request declares no fields of its own.
        return "enter/inspectionRecord/save";
    }

    public final static class DataBean {
    }
}

package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加餐饮具消毒记录
 */
public final class AddTablewareDisfinfectRecordApi implements c {

    @Override
    public String getApi() {
        // Fixed relative path; the request class declares no fields.
        return "enter/disinfectionRecord/save";
    }

    public final static class DataBean {
    }
}

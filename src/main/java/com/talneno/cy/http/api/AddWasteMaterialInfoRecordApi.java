package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加废弃物处置记录
 */
public final class AddWasteMaterialInfoRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; this request holds no fields of its own.
        return "enter/wasteDisposalRecord/save";
    }

    public final static class DataBean {
    }
}

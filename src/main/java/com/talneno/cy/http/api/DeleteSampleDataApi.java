package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 删除采样信息
 */
public final class DeleteSampleDataApi implements c {

    @Override
    public String getApi() {
        // The path carries no id, and this class declares no fields.
        return "extend/kjsampleApp/deleteRecordById";
    }

    public final static class DataBean {
    }
}

package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * desc   : 添加食品快检采样记录
 */
public final class AddFastCheckSampleRecordApi implements c {


    @Override
    public String getApi() {
        // Fixed relative path; the request class itself carries no fields.
        return "extend/kjsample/save";
    }

    public final static class DataBean {

    }
}

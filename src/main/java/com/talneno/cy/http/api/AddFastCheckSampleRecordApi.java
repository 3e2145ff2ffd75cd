/*
 * Supplies only the path for saving a quick-check sample; no request fields are declared, and
 * DataBean is empty.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加食品快检采样记录
 */
public final class AddFastCheckSampleRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "extend/kjsample/save";
    }

    public final static class DataBean {

    }
}

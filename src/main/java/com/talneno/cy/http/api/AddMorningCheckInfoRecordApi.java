/*
 * Maps to the inspection record save path under enter; it declares no request fields, and DataBean
 * carries nothing.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加晨检记录
 */
public final class AddMorningCheckInfoRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "enter/inspectionRecord/save";
    }

    public final static class DataBean {
    }
}

/*
 * Names the erp path for saving a disinfection-company record; it declares no request fields, and
 * DataBean is empty.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加消毒企业记录
 */
public final class AddDisinfectEntRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/disinfectrecord/save";
    }

    public final static class DataBean {

    }
}

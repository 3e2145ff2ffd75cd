/*
 * Maps to the enter disinfection record save path, which is separate from the erp disinfectrecord
 * path used for disinfection companies.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加餐饮具消毒记录
 */
public final class AddTablewareDisfinfectRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/save";
    }

    public final static class DataBean {
    }
}

/*
 * Returns the recovery record save path under erp; neither the request nor DataBean declares any
 * fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加回收企业记录
 */
public final class AddRetrieveEntRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/recoveryrecord/save";
    }

    public final static class DataBean {

    }
}

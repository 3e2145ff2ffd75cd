/*
 * Looks up a production-record entry by licence code and record type, which the constructor stores
 * and getApi joins into the path.
 */
package com.talneno.cy.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * desc   : 通过执照信息查询对应记录
 */
public final class CheckRecordByEntLicApi implements IRequestApi {

    public CheckRecordByEntLicApi(String uniscid, String recordtype) {
        this.uniscid = uniscid;
        this.recordtype = recordtype;
    }

    @HttpIgnore
    private String uniscid;
    @HttpIgnore
    private String recordtype;

    @Override
    public String getApi() {
        // Builds erp/productionrecord/get/{uniscid}/{recordtype}; a null argument appears as the
        // text "null" in the path.
        return new StringBuffer().append("erp/productionrecord/get").append("/").append(this.uniscid).append("/").append(this.recordtype).toString();
    }

    public final static class DataBean {

    }
}

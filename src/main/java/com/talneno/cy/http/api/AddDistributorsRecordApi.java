/*
 * Names the relative endpoint for saving a distributor record; its DataBean declares no response
 * fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加配送商记录
 */
public final class AddDistributorsRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/distributorrecord/save";
    }

    public final static class DataBean {
    }
}

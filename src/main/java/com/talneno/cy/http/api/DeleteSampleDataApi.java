/*
 * Names the kjsampleApp deleteRecordById path; the class itself declares no id or other request
 * fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 删除采样信息
 */
public final class DeleteSampleDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/kjsampleApp/deleteRecordById";
    }

    public final static class DataBean {
    }
}

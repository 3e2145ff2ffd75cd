/*
 * Points at the waste disposal record save path under enter; no request fields are declared, and
 * DataBean is empty.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 添加废弃物处置记录
 */
public final class AddWasteMaterialInfoRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "enter/wasteDisposalRecord/save";
    }

    public final static class DataBean {
    }
}

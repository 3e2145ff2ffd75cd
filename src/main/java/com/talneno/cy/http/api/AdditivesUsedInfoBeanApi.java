/*
 * Fetches one additive-use record by appending its id to the getById path; the row type declares
 * no fields.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取添加剂使用详情
 */
public final class AdditivesUsedInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;


    @Override
    public String getApi() {
        return "enter/additiveUseRecord/getById/" + id;
    }

    public AdditivesUsedInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class RowBean implements Serializable {
    }

}

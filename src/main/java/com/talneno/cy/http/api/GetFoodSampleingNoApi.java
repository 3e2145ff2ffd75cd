/*
 * Builds the number request for a given kjType, which is passed in the path's query string. The
 * class declares no response type, and if kjType is unset the query reads kjType=null.
 */
package com.talneno.cy.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *  获取抽样单编号
 */
public final class GetFoodSampleingNoApi  implements IRequestApi {

    @HttpIgnore
    private String kjType;

    @Override
    public String getApi() {
        return "extend/kjsampleApp/getKjId?kjType=" + kjType;
    }
    public GetFoodSampleingNoApi setKjType(String kjType) {
        this.kjType = kjType;
        return this;
    }
}

/*
 * Same shape as GetFoodSampleingNoApi but under extend/kjsample instead of extend/kjsampleApp, so
 * the two classes reach different paths for the same kjType.
 */
package com.talneno.cy.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class GetSampleingNoApi  implements IRequestApi {

    @HttpIgnore
    private String kjType;

    @Override
    public String getApi() {
        return "extend/kjsample/getKjId?kjType=" + kjType;
    }
    public GetSampleingNoApi setKjType(String kjType) {
        this.kjType = kjType;
        return this;
    }
}

package com.talneno.cy.http.api;

import k.j.d.f.b;
import k.j.d.i.c;

/**
 *  获取抽样单编号
 */
public final class GetFoodSampleingNoApi  implements c {

    @b
    private String kjType;

    @Override
    public String getApi() {
        // Note "kjsampleApp" in this path. GetSampleingNoApi differs only by using "kjsample".
        return "extend/kjsampleApp/getKjId?kjType=" + kjType;
    }
    public GetFoodSampleingNoApi setKjType(String kjType) {
        this.kjType = kjType;
        return this;
    }
}

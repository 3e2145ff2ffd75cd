package com.talneno.cy.http.api;

import k.j.d.f.b;
import k.j.d.i.c;

public final class GetSampleingNoApi  implements c {

    @b
    private String kjType;

    @Override
    public String getApi() {
        // Uses "kjsample", whereas GetFoodSampleingNoApi uses "kjsampleApp". An unset kjType is
        // sent as "kjType=null".
        return "extend/kjsample/getKjId?kjType=" + kjType;
    }
    public GetSampleingNoApi setKjType(String kjType) {
        this.kjType = kjType;
        return this;
    }
}

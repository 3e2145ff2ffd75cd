package com.talneno.cy.http.api;

import k.j.d.i.c;

public final class FoodSampleInfoModifyApi implements c {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/update";
    }

    /**
     * Declares no fields, so nothing from a response body can be mapped onto it.
     */
    public static final class DataBean{
    }
}

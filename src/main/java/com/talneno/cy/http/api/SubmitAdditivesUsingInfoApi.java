package com.talneno.cy.http.api;

import java.io.Serializable;

import k.j.d.i.c;

/**
 * Save endpoint for additive-use records. The path carries no id.
 */
public final class SubmitAdditivesUsingInfoApi implements c {


    @Override
    public String getApi() {
        return "enter/additiveUseRecord/save";
    }


    public static final class DataBean implements Serializable {

    }
}

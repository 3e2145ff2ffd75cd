/*
 * Supplies a save request path; its DataBean declares no fields, so no response values are kept on
 * it.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class SubmitAdditivesUsingInfoApi implements IRequestApi {


    @Override
    public String getApi() {
        return "enter/additiveUseRecord/save";
    }


    public static final class DataBean implements Serializable {

    }
}

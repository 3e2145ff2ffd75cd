/*
 * Names the path for updating a retained food sample record; its DataBean declares no fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class FoodSampleInfoModifyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/update";
    }

    public static final class DataBean{
    }
}

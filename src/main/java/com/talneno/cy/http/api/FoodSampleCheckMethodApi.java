/*
 * Names the path for fetching test methods and models each method as a code and name pair, both
 * plain text, in a type that can be written with Java serialization.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class FoodSampleCheckMethodApi implements IRequestApi {
    @Override
    public String getApi() {
        return "extend/kjsampleApp/getTestMethod";
    }

    public final static class RowBean implements Serializable {

        public String testCode;
        public String testName;

    }
}

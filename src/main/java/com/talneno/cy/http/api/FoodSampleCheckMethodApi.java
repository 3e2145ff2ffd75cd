package com.talneno.cy.http.api;

import java.io.Serializable;

import k.j.d.i.c;

public final class FoodSampleCheckMethodApi implements c {
    @Override
    public String getApi() {
        // Fixed path. Unlike FoodSampleCheckResultApi, nothing is appended to it.
        return "extend/kjsampleApp/getTestMethod";
    }

    public final static class RowBean implements Serializable {

        public String testCode;
        public String testName;

    }
}

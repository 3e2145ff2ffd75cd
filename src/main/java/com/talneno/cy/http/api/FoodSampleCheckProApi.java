/*
 * Names the path for fetching test projects and models each project as a code paired with its
 * name, both kept as plain text.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *  检测项目
 */
public final class FoodSampleCheckProApi implements IRequestApi {
    @Override
    public String getApi() {
        return "extend/kjsampleApp/getTestProject";
    }

    public final static class RowBean implements Serializable {

        public String projectCode;
        public String projectName;

    }
}

/*
 * Names the path for the paged enterprise spot-check list and models each row as public String
 * fields, including distance, which is kept as text, so sorting or comparing by distance needs
 * parsing first.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *  摸底检查企业列表
 */
public final class EntCheckListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/exterEntNum/findEntSpotCheckPage";
    }

    public static final class RowBean implements Serializable {

        public String distance;
        public String director;
        public String entName;
        public String uniscid;
        public String id;
        public String creditGrade;
        public String contact;
        public String contactTel;
        public String businessAddr;
    }
}

/*
 * Requests the sample type list and declares RowBean, the node type each entry is read into.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.ArrayList;

import com.hjq.http.config.IRequestApi;

public final class SampleTypeDataBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/kjsampleApp/getSampleType";
    }


    public static final class RowBean implements Serializable{

        public String createBy;
        public String createTime;
        public String delFlag;
        public String enableType;
        public String id;
        public String regionCode;
        public String remarks;
        public String superiorTypeCode;
        public int tenantId;
        public String typeCode;
        public String typeName;
        public String updateBy;
        public String updateTime;
        /**
         * Children reuse RowBean, so types form a tree of any depth; with no initializer a leaf
         * holds null here, so walks must check before iterating.
         */
        public ArrayList<RowBean> children;

    }
}

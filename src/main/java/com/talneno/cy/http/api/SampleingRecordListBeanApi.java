/*
 * Declares the paged sample-record list request and its row type; getApi always returns the same
 * path and the class adds no request fields of its own. RowBean shares most field names with
 * SampleRecordeInfoBeanApi.SampleVo but not all of them: it adds createBy, createTime, delFlag,
 * updateBy and updateTime and lacks sampleBatch and remarks.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class SampleingRecordListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/kjsample/page";
    }


    /**
     * All fields are public Strings, so a row can be read directly and passed whole through
     * Serializable.
     */
    public static final class RowBean implements Serializable {

        public String createBy;
        public String createTime;
        public String delFlag;
        public String entAddr;
        public String entFddbr;
        public String entId;
        public String entLinceNo;
        public String entLinceType;
        public String entLxr;
        public String entName;
        public String entPhone;
        public String entShxydm;
        public String entStallNo;
        public String entStallidcard;
        public String flag;
        public String id;
        public String marketId;
        public String marketName;
        public String projectName;
        public String qrcodeKey;
        public String regionCode;
        public String regionName;
        public String sampleAddr;
        public String sampleBarcode;
        public String sampleDate;
        public String sampleEntAddr;
        public String sampleEntId;
        public String sampleEntLinkman;
        public String sampleEntName;
        public String sampleEntPhone;
        public String sampleId;
        public String sampleName;
        public String sampleOrigin;
        public String samplePic;
        public String sampleSelction;
        public String sampleType;
        public String testConclusion;
        public String testTime;
        public String testTimeEnd;
        public String testTimeStart;
        public String testType;
        public String updateBy;
        public String updateTime;

    }

}

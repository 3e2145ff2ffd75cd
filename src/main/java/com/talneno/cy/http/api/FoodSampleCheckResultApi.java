/*
 * Builds the call for one sample's test result by appending the sample id to a fixed path, and
 * models the returned record as public String fields. Callers set the id first; the HTTP layer
 * then reads getApi.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class FoodSampleCheckResultApi implements IRequestApi {

    @HttpIgnore
    private String sampleId;

    @Override
    public String getApi() {
        // With no id set, concatenation gives a path ending in the text null. For id "42" it gives
        // extend/kjsampleApp/byId/42.
        return  "extend/kjsampleApp/byId/"  +sampleId;
    }
    /**
     * Returns this so the setter can be chained with other calls on the same object.
     */
    public FoodSampleCheckResultApi setSampleId(String sampleId) {
        this.sampleId = sampleId;
        return this;
    }


    public final static class RowBean implements Serializable {

    public String id;
        public String sampleId;
        public String entShxydm;
        public String testEntId;
        public String testEnt;
        public String testNo;
        public String testTime;
        public String testMember;
        public String testTimeEnd;
        public String checkMember;
        public String testCount;
        public String testResult;
        public String testResultPic;
        public String regionCode;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String delFlag;
        public String remarks;
        public String checkStatus;
        public String checkTime;
        public String sampleType;
        public String sampleName;
        public String sampleUnit;
        public String projectName;
        public String testTimeStart;
        public String device;
        public String standard;
        public String testValue;
        public String testMethod;
        public String testConclusion;
        public String checkRemarks;
        public String uploadTime;


    }
}

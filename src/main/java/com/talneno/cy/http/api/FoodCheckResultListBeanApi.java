/*
 * Defines the paged sample test list call and the shape of one result row. RowBean holds the
 * tested business, the sample and its source, the test outcome and record-keeping fields. All are
 * public Strings except the int tenantId. Beside the single values sampleDate and testTime it
 * carries matching Start and End fields. No field is checked or converted here.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class FoodCheckResultListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        // Shares the extend/kjsampleApp prefix with the method, project and single-result classes,
        // so moving that prefix means editing all four classes.
        return "extend/kjsampleApp/page";
    }

    /**
     * Every field is a String or an int, so the whole row can be written with Java serialization.
     */
    public final static class RowBean implements Serializable {

        /**
         * id
         */
        public String id;
        /**
         * entId
         */
        public String entId;
        /**
         * entShxydm
         */
        public String entShxydm;
        /**
         * entName
         */
        public String entName;
        /**
         * entLxr
         */
        public String entLxr;
        /**
         * entPhone
         */
        public String entPhone;
        /**
         * entAddr
         */
        public String entAddr;
        /**
         * entFddbr
         */
        public String entFddbr;
        /**
         * entLinceNo
         */
        public String entLinceNo;
        /**
         * entLinceType
         */
        public String entLinceType;
        /**
         * sampleId
         */
        public String sampleId;
        /**
         * sampleName
         */
        public String sampleName;
        /**
         * sampleBatch
         */
        public String sampleBatch;
        /**
         * sampleAddr
         */
        public String sampleAddr;
        /**
         * expire
         */
        public String expire;
        /**
         * sampleOrigin
         */
        public String sampleOrigin;
        /**
         * sampleEntId
         */
        public String sampleEntId;
        /**
         * sampleEntName
         */
        public String sampleEntName;
        /**
         * sampleEntLinkman
         */
        public String sampleEntLinkman;
        /**
         * sampleEntAddr
         */
        public String sampleEntAddr;
        /**
         * sampleEntPhone
         */
        public String sampleEntPhone;
        /**
         * sampleDate
         */
        public String sampleDate;

        /**
         * sampleDateStart and sampleDateEnd are independent of sampleDate. Nothing here checks
         * that the start comes before the end or that sampleDate falls between them.
         */
        public String sampleDateStart;
        public String sampleDateEnd;
        /**
         * sampleSelction
         */
        public String sampleSelction;
        /**
         * sampleType
         */
        public String sampleType;
        /**
         * sampleType2
         */
        public String sampleType2;
        /**
         * sampleType3
         */
        public String sampleType3;
        /**
         * sampleType4
         */
        public String sampleType4;
        /**
         * samplePic
         */
        public String samplePic;
        /**
         * sampleBarcode
         */
        public String sampleBarcode;
        /**
         * sampleSignName
         */
        public String sampleSignName;
        /**
         * startTime
         */
        public String startTime;
        /**
         * endTime
         */
        public String endTime;
        /**
         * testConclusion
         */
        public String testConclusion;
        /**
         * testMember
         */
        public String testMember;
        /**
         * testTime
         */
        public String testTime;
        /**
         * The same holds for testTime: the two range ends are separate text values with no
         * ordering check.
         */
        public String testTimeStart;
        public String testTimeEnd;
        /**
         * testType
         */
        public String testType;
        /**
         * testResult
         */
        public String testResult;
        /**
         * testResultPic
         */
        public String testResultPic;
        /**
         * testMethod
         */
        public String testMethod;
        /**
         * sourceInfo
         */
        public String sourceInfo;
        /**
         * regionCode
         */
        public String regionCode;
        /**
         * regionName
         */
        public String regionName;
        /**
         * createBy
         */
        public String createBy;
        /**
         * createTime
         */
        public String createTime;
        /**
         * updateBy
         */
        public String updateBy;
        /**
         * updateTime
         */
        public String updateTime;
        /**
         * delFlag
         */
        public String delFlag;
        /**
         * remarks
         */
        public String remarks;
        /**
         * tenantId
         */
        public int tenantId;
        /**
         * checkStatus
         */
        public String checkStatus;
        /**
         * qrcodeKey
         */
        public String qrcodeKey;
        /**
         * flag
         */
        public String flag;
        /**
         * marketId
         */
        public String marketId;
        /**
         * marketName
         */
        public String marketName;
        /**
         * These four trailing fields are plain text like the rest. projectName matches a field in
         * FoodSampleCheckProApi.RowBean by name only, and nothing links the two types.
         */
        public String entStallNo;
        public String entStallidcard;
        public String modeType;
        public String projectName;
    }
}

/*
 * Requests one sample's detail by id and declares the classes its response is read into. setId
 * must run before the request is built, since getApi appends the id to a fixed prefix at call
 * time. RowBean only pairs a SampleVo and a KzVo; those two are declared beside RowBean, not
 * inside it.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class SampleRecordeInfoBeanApi implements IRequestApi {
    //{id}  样品详情
    @HttpIgnore
    private String id;

    /**
     * A null id, left by skipping setId, makes the path end in the text null.
     */
    @Override
    public String getApi() {
        return "extend/kjsample/get/" + id;
    }


    public SampleRecordeInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }


    /**
     * Neither part has an initializer, so either stays null unless the response fills it.
     */
    public static final class RowBean implements Serializable {

        public SampleVo sampleVo;
        public KzVo kzVo;


    }

    /**
     * Every field is a String, ids and dates included, so any numeric or date handling falls to
     * the reader.
     */
    public static class SampleVo implements Serializable {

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
        public String sampleBatch;
        public String remarks;


    }

    public static class KzVo implements Serializable {

        public String taskSource;


    }

}

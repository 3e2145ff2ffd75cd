/*
 * Fetches one retained food sample record by an id placed in the path, and describes that record
 * as public String fields.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *  餐饮食品留样详情 查看
 */

public final class FoodSampleInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // The id must be set before the path is read; otherwise the path ends in null.
        return "enter/foodRetentionSampleRecord/get/" +id ;
    }

    public FoodSampleInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class DataBean implements Serializable {

        public String id;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String delFlag;
        public String entId;
        public String regionCode;
        public String sampleRetentionTime;
        public String mealTimes;
        public String foodName;
        public String sampleRetentionPerson;
        public String destroyTime;
        public String destroyer;
        public String picPath;
        public String sampleRetentionTimeSearch;
        public String destroyTimeSearch;

    }
}

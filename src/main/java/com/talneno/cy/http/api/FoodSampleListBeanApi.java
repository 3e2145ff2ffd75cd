/*
 * Names the paged retained food sample list path. Each row has the fields of
 * FoodSampleInfoBeanApi.DataBean plus tenantId, startTime and endTime.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  餐饮食品留样 列表
 */
public final class FoodSampleListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/page";
    }
    /**
     * Unlike the detail type, this row does not implement Serializable, so it cannot go through
     * Java serialization as is.
     */
    public final static class RowBean {

        public int tenantId;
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
        public String startTime;
        public String endTime;

    }


}

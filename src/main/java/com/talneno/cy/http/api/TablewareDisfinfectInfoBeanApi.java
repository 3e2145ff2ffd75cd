/*
 * Requests one disinfection record by id and declares the flat DataBean it is read into; setId
 * must run before getApi builds the path, since the id is appended at call time.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class TablewareDisfinfectInfoBeanApi implements IRequestApi {


    //{id}  餐具消毒信息详情
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/get/" + id;
    }


    /**
     * Returns this so the id can be set inline.
     */
    public TablewareDisfinfectInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean implements Serializable {

        public String createBy;
        public String createTime;
        public String delFlag;
        public String disinfectant;
        public String disinfectantPic;
        public String disinfectantType;
        public String disinfectantTypeText;
        /**
         * A float, so fractional use amounts are kept; the list row declares the same field as
         * int.
         */
        public float disinfectantUseNum;
        public String disinfectionCategory;
        public String disinfectionDate;
        public String disinfectionEntId;
        public String disinfectionEntName;
        public String disinfector;
        public String endTime;
        public String entId;
        public String goods;
        public String id;
        public int num;
        public String regionCode;
        public String startTime;
        public int tenantId;
        public String updateBy;
        public String updateTime;


    }
}

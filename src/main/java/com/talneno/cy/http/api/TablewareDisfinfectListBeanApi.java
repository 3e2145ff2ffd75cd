/*
 * Declares the paged disinfection-record list path and RowBean, the per-row holder; the class has
 * no fields, so it adds no parameters itself.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class TablewareDisfinfectListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/page";
    }

    /**
     * Unlike the detail DataBean, RowBean is not Serializable and holds disinfectantUseNum as an
     * int, so one cannot stand in for the other.
     */
    public static final class RowBean {

        public String createBy;
        public String createTime;
        public String delFlag;
        public String disinfectant;
        public String disinfectantPic;
        public String disinfectantType;
        public String disinfectantTypeText;
        public int disinfectantUseNum;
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

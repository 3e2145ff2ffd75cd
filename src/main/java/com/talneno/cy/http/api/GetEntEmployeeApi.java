/*
 * Names the paged enterprise employee list path. Each employee carries identity, job, health-test
 * and vaccination fields, all text except the int tenantId.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class GetEntEmployeeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/entemployee/page";
    }

    /**
     * Dates such as reportTime, entryTime and acidTime stay as unparsed Strings, and yes/no fields
     * such as isVaccinate are text too, so callers compare against the exact values sent.
     */
    public static class EntEmployee implements Serializable{

        /**
         * An int, so an absent value reads 0.
         */
        public int tenantId;
        public String id;
        public String auditStatus;
        public String entId;
        public String regionCode;
        public String userId;
        public String defaultFlag;
        public String jobType;
        public String name;
        public String phone;
        public String acidNumber;
        public String acidOrg;
        public String reportTime;
        public String employeeIdentity;
        public String issueTime;
        public String entryTime;
        public String status;
        public String facePhoto;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String acidPic;
        public String acidTime;
        public String sex;
        public String idNo;
        public String isVaccinate;
        public String vaccinateDate;
        public String isContactWithFood;
        public String isContactColdChain;
        public String delFlag;
    }
}

/*
 * Fetches market enterprise records for a credit code placed in the path, and models each returned
 * record as public String fields plus an int tenantId. The setter must run before getApi, because
 * the path is built from the stored value each time it is read.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *  获取农贸市场
 */
public final class GetFarmMarketsApi implements IRequestApi {

    @HttpIgnore
    private String unisicn;


    /**
     * Stores the argument in unisicn and returns this for chaining. It is the only way to set that
     * field.
     */
    public GetFarmMarketsApi setUniscid(String unisicn) {
        this.unisicn = unisicn;
        return this;
    }

    @Override
    public String getApi() {
        // For the value "X1" the path is enter/entinfo/getMarketInfoByUnisicn/X1; if the value is
        // unset, the path ends in null.
        return "enter/entinfo/getMarketInfoByUnisicn/"+unisicn;

    }

    /**
     * Holds only Strings and an int, so a record can be written with Java serialization.
     */
    public static class RowBean implements Serializable{

        public String claimFlag;
        public String defaultFlag;
        public String businessItem;
        public String entType;
        public String director;
        public String changFlag;
        public String businessTypeName;
        public String freezerFlag;
        public String orgName;
        public String smallFlag;
        public String activationFlag;
        public String activationFlagName;
        public String uniscid;
        public String businessScope;
        public String regpwd;
        public String contact;
        public String entStatusName;
        public String regno;
        public int tenantId;
        public String contactTel;
        public String id;
        public String changFlagName;
        public String bindPhone;
        public String freezerFlagName;
        public String businessType;
        public String email;
        public String entStatus;
        public String producerType;
        public String producerTypeName;
        public String entName;
        public String creditGrade;
        public String regionCode;
        public String provinceFlag;
        public String provinceFlagName;
        public String mainType;
        public String mainTypeName;
        public String claimFlagName;
        public String regTime;
        public String businessAddr;
        public String smallFlagName;
        public String licNo;
        public String isLicComplete;
        public String isUnitCanteen;
        public String entTypeName;
        public String source;
        public String sourceName;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String delFlag;

    }
}

/*
 * Models the enterprise verification call: getApi supplies the path, and RowBean wraps an
 * Enterprise together with an exist flag and a remark. Enterprise carries registration, status,
 * contact and location fields as public Strings, plus a list of LicenceInfo entries, one per
 * licence. All three types implement Serializable, so a result can be written with Java
 * serialization as one object graph as long as the list instance is also serializable.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class EntInfoBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/entinfo/verify";
    }


    public static final class RowBean implements Serializable {

        public Enterprise enterprise;
        /**
         * A primitive boolean, so when nothing assigns it, it reads false, the same as an explicit
         * false.
         */
        public boolean exist;
        public String remark;

    }


    /**
     * Many fields come in code and Name pairs, such as entStatus with entStatusName. Both halves
     * are kept as text, and nothing here keeps them in step.
     */
    public static final class Enterprise implements Serializable {

        /**
         * An int, so an unset tenant reads 0 and cannot be told apart from a real zero.
         */
        public int tenantId;
        public String id;
        public String contact;
        public String uniscid;
        public String regno;
        public String businessItem;
        public String director;
        public String businessModeName;
        public String mainTypeName;
        public String regpwd;
        public String regTime;
        public String businessScope;
        public String activationFlagName;
        public String businessAddr;
        public String orgName;
        public String entName;
        public String businessMode;
        public String producerType;
        public String licNo;
        public String entStatusName;
        public String freezerFlagName;
        public String changFlag;
        public String entTypeName;
        public String isLicComplete;
        public String changFlagName;
        public String producerTypeName;
        /**
         * Null until assigned and possibly empty, so check it before iterating.
         */
        public List<LicenceInfo> licenseList;
        public String freezerFlag;
        public String entTag;
        public String createBy;
        public String createTime;
        public String smallFlag;
        public String smallFlagName;
        public String activationFlag;
        public String isUnitCanteen;
        public String sourceName;
        public String contactTel;
        public String defaultFlag;
        public String claimFlag;
        public String entType;
        public String creditGrade;
        public String source;
        public String updateTime;
        public String delFlag;
        public String bindPhone;
        public String enableRapidPurchase;
        public String entStatus;
        /**
         * Coordinates are held as Strings and must be parsed before any distance or map use.
         */
        public String longitude;
        public String businessTypeName;
        public String businessType;
        public String latitude;
        public String email;
        public String updateBy;
        public String provinceFlagName;
        public String regionCode;
        public String provinceFlag;
        public String mainType;
        public String claimFlagName;
        public String businessItemName;
        public String licDetailPath;
        public String licDetailPathPro;
        public String lockTime;
        public String lockUser;
        public String lockReason;
        public String unlockUser;
        public String unlockReason;

    }

    public static class LicenceInfo implements Serializable {
        public int tenantId;
        public String id;
        public String licType;
        public String licNo;
        public String status;
        public String regionCode;
        public String entId;
        public String issueDate;
        public String expireTime;
        public String typeName;
        public String picPath1;
        public String picPath2;
        public String picPathPro1;
        public String picPathPro2;
        public String createTime;
    }

}

/*
 * Defines the enterprise lookup by name or registration number and the row shape of its result.
 * RowBean repeats most fields of EntInfoBeanApi.Enterprise but is a separate type, so the two are
 * not interchangeable, and a field added to one does not appear in the other. Its licences use
 * this file's own LicenceInfo, which is also distinct from EntInfoBeanApi.LicenceInfo even though
 * the fields match.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class EntListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        // The path names the two search keys, but the class declares no fields, so this object
        // supplies no search value itself.
        return "enter/entinfo/getEntInfoByEntNameOrRegno";
    }

    public final static class RowBean implements Serializable {

    public String id;
    /**
     * An int, so an unset value reads 0.
     */
    public int tenantId;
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
    public String entTypeName;
    public String isLicComplete;
    public String changFlagName;
    public String producerTypeName;
    public String sourceName;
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
     * A String, as in EntInfoBeanApi.Enterprise, so a fractional coordinate is kept as sent.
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
    public String createBy;
    public String createTime;
    public String contactTel;
    public String entTag;
    public String freezerFlag;
    public String smallFlag;
    public String changFlag;
    public String freezerFlagName;
    public String smallFlagName;
    public String activationFlag;
    public String isUnitCanteen;
    public String licDetailPath;
    public String licDetailPathPro;
    public String lockReason;
    /**
     * The lock and unlock fields hold text only; nothing here checks that an unlock follows a
     * lock.
     */
    public String unlockReason;//    解除封存理由  -
    public String lockTime;//    封存时间  -
    public String lockUser;//    封存人  -
    public String unlockUser;//    解除封存人  -

    /**
     * Null until set. Each entry is Serializable, so a RowBean and its licences can go through
     * Java serialization together if the list instance is serializable.
     */
    public List<LicenceInfo> licenseList;

    }

    /**
     * Not final, unlike RowBean, so it can be subclassed.
     */
    public static class LicenceInfo implements Serializable {
        public int tenantId;
        public String id;
        public String entId;
        public String licType;
        public String licNo;
        public String status;
        public String regionCode;
        public String issueDate;
        public String expireTime;
        public String typeName;
        public String createTime;
        public String picPath1;
        public String picPath2;
        public String picPathPro1;
        public String picPathPro2;
    }

}

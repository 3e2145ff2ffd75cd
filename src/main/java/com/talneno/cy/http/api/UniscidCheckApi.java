/*
 * Sends a verification request and declares the result shape: Bean holds the exist flag, a remark
 * and, in enterprise, one enterprise's full record. EnterpriseBean keeps nearly every value as a
 * String, including coordinates, area and capacity figures, so any numeric use needs parsing by
 * the caller. Its licence list uses a type from RegisterBean, so entries read into it are of that
 * class.
 */
package com.talneno.cy.http.api;

import com.talneno.cy.ui.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class UniscidCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/entinfo/verify";
    }

    public static final class Bean implements Serializable {

        /**
         * No initializer, so it stays null unless the response fills it; check it before reading
         * from it.
         */
        public EnterpriseBean enterprise;
        /**
         * Primitive boolean, so it reads false when never set, the same as a real false.
         */
        public boolean exist;
        public String remark;

        public static class EnterpriseBean implements Serializable {
            public String activationFlag;
            public String activationFlagName;
            public String bindPhone;
            public String businessAddr;
            public String businessItem;
            public String businessItemName;
            public String businessMode;
            public String businessScope;
            public String businessType;
            public String businessTypeName;
            public String changFlag;
            public String changFlagName;
            public String claimFlag;
            public String claimFlagName;
            /**
             * Area and capacity are Strings here, so values arrive as text and need parsing for
             * arithmetic.
             */
            public String coldStorageArea;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessType;
            public String coldStorageCapacity;
            public String coldStorageType;
            public String contact;
            public String contactTel;
            public String creditGrade;
            public String defaultFlag;
            public String director;
            public String email;
            public String enableRapidPurchase;
            public String entName;
            public String entStatus;
            public String entStatusName;
            public String entType;
            public String entTypeName;
            public String freezerFlag;
            public String freezerFlagName;
            public String id;
            public String isLicComplete;
            public String isUnitCanteen;
            /**
             * Coordinates are Strings too, so map code must parse them and handle null.
             */
            public String latitude;
            public String licDetailPath;
            public String licNo;
            /**
             * Its element type is the LicenseListBean nested in RegisterBean, so each entry here
             * is an instance of that class.
             */
            public List<RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean> licenseList;
            public String lockReason;
            public String lockTime;
            public String lockUser;
            public String longitude;
            public String mainType;
            public String mainTypeName;
            public String producerType;
            public String producerTypeName;
            public String provinceFlag;
            public String provinceFlagName;
            public String regTime;
            public String regionCode;
            public String regno;
            public String regpwd;
            public String smallFlag;
            public String smallFlagName;
            public String source;
            public String sourceName;
            public String uniscid;
            public String unlockReason;
            public String unlockUser;
            public UserBean user;

            public static class LicenseListBean implements Serializable {

                public String entId;
                public String expireTime;
                public String id;
                public String issueDate;
                public String licNo;
                public String licType;
                public String picPath1;
                public String picPath2;
                public String picPathPro1;
                public String picPathPro2;
                public String regionCode;
                public String typeName;

            }

            /**
             * Static nested, like the other holders here, so instances need no enclosing
             * EnterpriseBean.
             */
            public static class UserBean implements Serializable {

                public String employeeIdentity;
                public String id;
                public String name;
            }
        }

    }
}

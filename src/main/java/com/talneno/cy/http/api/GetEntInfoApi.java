/*
 * Uses the same verification path as EntInfoBeanApi but describes a smaller result: a DataBean
 * holding a trimmed EnterpriseInfo, an exist flag and a remark.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetEntInfoApi implements IRequestApi {


    @Override
    public String getApi() {
        return "enter/entinfo/verify";
    }


    public static final class DataBean {

        public EnterpriseInfo enterprise;
        /**
         * A primitive, so it reads false when not assigned.
         */
        public boolean exist;
        public String remark;

        /**
         * A non-static inner class, so each instance belongs to an enclosing DataBean instance and
         * cannot be created without one.
         */
        public class EnterpriseInfo{

            public String id;
            public String contact;
            public String contactTel;
            public String uniscid;
            public String regno;
            public String businessItem;
            public String director;
            public String creditGrade;
            public String businessScope;
            public String businessAddr;
            public String entName;
            public String producerType;
            public String licNo;
            public String entTypeName;
            public String isLicComplete;
            public String producerTypeName;
            public String entType;
            public String bindPhone;
            public String businessTypeName;
            public String businessType;
            public String email;
            public String provinceFlag;
            public String mainType;


        }

    }
}

/*
 * Builds a detail request whose path ends in a record id and declares the nested response it is
 * read into. The caller sets the id through setId before the request is sent; getApi appends it to
 * a fixed prefix each time it runs, so changing the id on the same instance changes the path.
 * DataBean groups one main info object, one extension object and a list of licence entries.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class RetrieveEntInfoBeanApi implements IRequestApi {

    //{id}  回收企业信息详情
    @HttpIgnore
    private String id;

    /**
     * If setId was never called, id is null and Java string concatenation gives a path ending in
     * the text null.
     */
    @Override
    public String getApi() {
        return "erp/recoveryrecord/get/" + id;
    }

    /**
     * Returns this so the id can be set inline while the request is built.
     */
    public RetrieveEntInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }


    public static final class DataBean implements Serializable {

        public CoopInfoExtVo coopInfoExtVo;
        public CoopInfoVo coopInfoVo;
        public List<LicenceInfo> list;

        /**
         * Non-static inner class: each instance is tied to an enclosing DataBean, so code outside
         * DataBean needs one to create it.
         */
        public class LicenceInfo implements Serializable {

            public String createBy;
            public String createTime;
            public String delFlag;
            public int entId;
            public String expireTime;
            public String id;
            public String issueDate;
            public String no;
            public String picPath1;
            public String picPath2;
            public String regionCode;
            public String status;
            public String type;
            public String updateBy;
            public String updateTime;
        }

        public class CoopInfoExtVo implements Serializable {

            public String businessMode;
            public int coldStorageArea;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessType;
            public int coldStorageCapacity;
            public String coldStorageType;
            public String id;
            public String licDetailPath;
        }

        public class CoopInfoVo implements Serializable {

            public String businessAddr;
            public String businessScope;
            public String business_type;
            public String contactTel;
            public String createBy;
            public String createTime;
            public String delFlag;
            public String director;
            public int entId;
            public String entName;
            public String entType;
            public String id;
            public String isLicComplete;
            public String mainType;
            public String producerType;
            public String recordType;
            public String regionCode;
            public int shareEntId;
            public String uniscid;
            public String updateBy;
            public String updateTime;

        }
    }
}

/*
 * Fetches one distributor's details by appending the id from setId to the erp distributorrecord
 * get path. DataBean has the same fields as DisinfectEntInfoBeanApi.DataBean: a core record, an
 * extension record and a licence list. Its types are separate, though, so values of one cannot be
 * assigned to the other.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取配送商详情
 */
public final class DistributorsInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "erp/distributorrecord/get/" + id;
    }

    public DistributorsInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class DataBean implements Serializable {
        public CoopInfoVo coopInfoVo;
        public CoopInfoExtVo coopInfoExtVo;
        public List<LicenceInfo> list;

        /**
         * Inner classes: each CoopInfoVo, CoopInfoExtVo and LicenceInfo keeps a hidden link to its
         * DataBean, which Java serialization follows.
         */
        public class CoopInfoVo implements Serializable {
            public String id;
            public String uniscid;
            public String recordType;
            public String entType;
            public String entName;
            public String mainType;
            public String business_type;
            public String director;
            public String contactTel;
            public String businessAddr;
            public String regionCode;
            public String isLicComplete;
            public int entId;
            public int shareEntId;
            public String createTime;
            public String createBy;
            public String updateTime;
            public String updateBy;
            public String delFlag;
            public String businessScope;
            public String producerType;
        }

        public class CoopInfoExtVo implements Serializable {
            public String id;
            public String licDetailPath;
            public String coldStorageType;
            public String businessMode;
            public int coldStorageArea;
            public int coldStorageCapacity;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessType;
        }

        public class LicenceInfo implements Serializable {
            public String id;
            /**
             * entId is an int while id is a String, so an absent entId reads as 0.
             */
            public int entId;
            public String type;
            public String no;
            public String status;
            public String picPath1;
            public String picPath2;
            /**
             * issueDate and expireTime are kept as the server's strings; nothing here parses or
             * compares them.
             */
            public String issueDate;
            public String expireTime;
            public String createTime;
            public String createBy;
            public String updateTime;
            public String updateBy;
            public String delFlag;
            public String regionCode;
        }
    }
}

/*
 * Builds a supplier detail request from a record id and declares the nested response it is read
 * into. setId has to be called before the request goes out, because getApi joins the id onto a
 * fixed prefix on each call. DataBean holds one main info object, one extension object and a list
 * of licence entries.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class SupplierInfoBeanApi implements IRequestApi {


    //{id}  供应商信息详情
    @HttpIgnore
    private String id;

    /**
     * Without a prior setId, id is null and the concatenated path ends in the text null.
     */
    @Override
    public String getApi() {
        return "erp/supplierrecord/get/" + id;
    }


    /**
     * Returns this so the id can be set while the request is chained together.
     */
    public SupplierInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean implements Serializable {

        public CoopInfoExtVo coopInfoExtVo;
        public CoopInfoVo coopInfoVo;
        public List<LicenceInfo> list;

        /**
         * Non-static inner class, as are the two below, so each instance belongs to an enclosing
         * DataBean and cannot be created without one.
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

        public class CoopInfoExtVo implements Serializable {

            public String businessMode;
            /**
             * Area and capacity are ints here, so they read 0 when the response leaves them out.
             */
            public int coldStorageArea;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessType;
            public int coldStorageCapacity;
            public String coldStorageType;
            public String id;
            public String licDetailPath;


        }
    }
}

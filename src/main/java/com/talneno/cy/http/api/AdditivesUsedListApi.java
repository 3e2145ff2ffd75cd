/*
 * Requests the paged additive-use list; each row is a public-field Serializable bean, so rows can
 * be placed in Intent extras.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取添加剂使用列表
 */
public final class AdditivesUsedListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/additiveUseRecord/page";
    }

    public final static class RowBean implements Serializable {
        public String id;
        public String startTime;
        public String endTime;
        /**
         * Quantities are floats, so decimal amounts from the server parse directly, while every
         * date and time field stays an unparsed string.
         */
        public float specifiedQuantity;
        public float usageQuantity;
        public String barcode;
        public String useDate;
        public String useBy;
        public String goodsId;
        public String goodsName;
        public String trademark;
        public String purpose;
        public String proDate;
        public String tenantId;
        public String entId;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String delFlag;
        public String regionCode;
    }
}

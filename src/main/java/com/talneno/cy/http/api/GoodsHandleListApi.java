/*
 * Names the paged handling-record list path and models each record as public String fields. These
 * cover the goods, its barcode, batch and production date, the handling quantity, reason, place,
 * evidence and time, and who handled and who witnessed it.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *  不合格商品处理
 */
public final class GoodsHandleListApi implements IRequestApi {
    @Override
    public String getApi() {
        // Pairs with GoodsHandleApi, whose path differs only in its last segment.
        return "erp/goodshandle/page";
    }


    /**
     * Every field is a String, so numbers such as processNum and shelfLife and dates such as
     * processTime and proDate arrive unparsed. Convert them before doing arithmetic or sorting.
     */
    public final static class RowBean implements Serializable {

        /**
         * id
         */
        public String id;
        /**
         * type
         */
        public String type;
        /**
         * goodsId
         */
        public String goodsId;
        /**
         * goodsName
         */
        public String goodsName;
        /**
         * salesOrderId
         */
        public String salesOrderId;
        /**
         * barcode
         */
        public String barcode;
        /**
         * shelfLife
         */
        public String shelfLife;
        /**
         * remark
         */
        public String remark;
        /**
         * regionCode
         */
        public String regionCode;
        /**
         * entId
         */
        public String entId;
        /**
         * processNum
         */
        public String processNum;
        /**
         * processReason
         */
        public String processReason;
        /**
         * processPlace
         */
        public String processPlace;
        /**
         * processEvidence
         */
        public String processEvidence;
        /**
         * processTime
         */
        public String processTime;
        /**
         * batchNumber
         */
        public String batchNumber;
        /**
         * proDate
         */
        public String proDate;
        /**
         * handler
         */
        public String handler;
        /**
         * witness
         */
        public String witness;
        /**
         * createBy
         */
        public String createBy;
        /**
         * createTime
         */
        public String createTime;
        /**
         * updateBy
         */
        public String updateBy;
        /**
         * updateTime
         */
        public String updateTime;
        /**
         * delFlag
         */
        public String delFlag;
    }
}

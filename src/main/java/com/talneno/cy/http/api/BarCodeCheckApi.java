/*
 * Checks a goods barcode through the erp polymerization path. The reply is a RowBean: a source
 * string plus a Record that holds the goods' names, three category levels, producer and enterprise
 * data, and two lists of name-content attributes. The request itself declares no fields.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 商品条码校验
 */
public final class BarCodeCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goods/polymerization";
    }

    public static class RowBean implements Serializable {
        public String source;
        public Record record;
    }

    /**
     * Record mirrors the JSON under "record" field by field; shelfLife and tenantId are ints, so a
     * missing value reads as 0, not null.
     */
    public static class Record {

        /**
         * goodsName and goodName are two separate keys in this record, and each is filled
         * independently.
         */
        public String id;
        public String barcode;
        public String regionCode;
        /**
         * 是否国标条码
         */
        public String isGbBarcode;
        /**
         * 商品名
         */
        public String goodsName;
        /**
         * 商品大类
         */
        public String goodsLargeCategory;
        /**
         * 商品中类
         */
        public String goodsMiddleCategory;
        /**
         * 商品小类
         */
        public String goodsSmallCategory;
        /**
         * 商品名称
         */
        public String goodName;
        /**
         * 品牌名称
         */
        public String brandName;
        /**
         * 商标
         */
        public String trademark;
        /**
         * 规格
         */
        public String specification;
        /**
         * 产地
         */
        public String origin;
        /**
         * 产地编码
         */
        public String originCode;
        /**
         * 销售单位
         */
        public String minSaleUnit;
        /**
         * 统一社会信用代码
         */
        public String uniscid;
        /**
         * 企业 ID
         */
        public String entId;
        /**
         * 企业名称
         */
        public String entName;
        /**
         * 生产企业代码
         */
        public String prodEntId;
        /**
         * 生产企业名称
         */
        public String prodEntName;
        /**
         * 企业地址
         */
        public String entAddr;
        /**
         * 保质期
         */
        public int shelfLife;
        /**
         * 备注
         */
        public String remark;
        public String gsyBarcode;
        /**
         * specs and attribute share the Attri shape of name and content; either list stays null
         * when its key is absent from the JSON.
         */
        public List<Attri> specs;
        public List<Attri> attribute;
        /**
         * 租户 ID
         */
        public int tenantId;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String delFlag;

    }

    public static class Attri {
        /**
         * 名称
         */
        public String name;
        /**
         * 内容
         */
        public String content;
    }
}

/*
 * Fetches one goods record by an id placed in the path and describes it as public fields, mostly
 * Strings, with two ints.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class GoodsMaterailInfoApi implements IRequestApi {
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // For id "7" the path is erp/goods/get/7; without setId it ends in null.
        return "erp/goods/get/" +id ;
    }

    public GoodsMaterailInfoApi setId(String id) {
        this.id = id;
        return this;
    }



    public final static class RowBean implements Serializable {

        public int tenantId;
        public String id;
        public String entId;
        public String goodsName;
        public String barcode;
        public String gsyBarcode;
        public String origin;
        public String trademark;
        public String specification;
        /**
         * licenseVos and viewVos are typed as String, so each holds a single text value, not a
         * list of objects.
         */
        public String licenseVos;
        public String regionCode;
        public String isGbBarcode;
        public String goodsLargeCategory;
        public String goodsMiddleCategory;
        public String goodsSmallCategory;
        public String aquaticLivestocFlag;
        public String isMaterial;
        public String isImportedFood;
        /**
         * shelfLife is an int here, while GoodsHandleListApi keeps it as a String. When unset it
         * reads 0, which cannot be told apart from a real zero.
         */
        public int shelfLife;
        public String remark;
        public String minSaleUnit;
        public String ingredientIds;
        public String goodsType;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String delFlag;
        public String prodEntName;
        public String isFrozenFood;
        public String modeType;
        public String originCode;
        public String prodEntId;
        public String shareGoodsId;
        public String largeCategoryView;
        public String minSaleUnitView;
        public String viewVos;
        public String uniscid;


    }


}

/*
 * Gives the path of a ledger lookup request and declares RowBean, the holder each returned entry
 * is read into.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class ProductListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/warehousingorder/getLedger";
    }
    /**
     * Public String fields only, and Serializable, so a row can be passed whole between screens.
     */
    public static final class RowBean implements Serializable{

        public String barcode;
        public String batchNumber;
        public String goodsId;
        public String goodsName;
        public String id;
        public String minSaleUnit;
        public String proDate;
        public String shelfLife;
        public String specification;
        public String traceabilityQrcode;
        public String traceabilityQrcodeUrl;
        public String warehousingId;
        public String buyerEntId;
        public String buyerEntName;
        public String buyerUniscid;
        public String proEntName;

    }
}

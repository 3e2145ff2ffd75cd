/*
 * Names the path for the handling action; its DataBean declares no fields.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  不合格商品处理
 */
public final class GoodsHandleApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goodshandle/handle";
    }

    public static class DataBean {

    }
}

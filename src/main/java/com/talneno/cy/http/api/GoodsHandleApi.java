package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 *  不合格商品处理
 */
public final class GoodsHandleApi implements c {

    @Override
    public String getApi() {
        return "erp/goodshandle/handle";
    }

    /**
     * Declares no fields, so nothing from a response body can be mapped onto it.
     */
    public static class DataBean {

    }
}

/*
 * Fetches the quick-check result summary; negative, notChecked and positive arrive as strings, so
 * callers must parse them before any arithmetic.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取食品快检检测结果信息
 */
public final class CheckResultDataBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/kjsampleApp/getNum";
    }

    public final static class RowBean implements Serializable {
        public String negative;
        public String notChecked;
        public String positive;
    }
}

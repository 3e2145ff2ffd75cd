/*
 * Requests dictionary entries from admin/dict/getDict. CheckState and WasteMatetialHandleWay have
 * identical fields, so either can parse any entry, and they differ only in the Java type callers
 * use.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class DictApi implements IRequestApi {

    @Override
    public String getApi() {
        return "admin/dict/getDict";
    }


    public static class CheckState implements Serializable {
        public String id;
        public String value;
        public String label;
        public String type;
        public String description;
        /**
         * sort is an int, so entries can be ordered numerically, and a missing value reads as 0.
         */
        public int sort;
        public String createTime;
        public String updateTime;
        public String remarks;
        public String dictId;
        public String delFlag;
    }

    public static class WasteMatetialHandleWay implements Serializable {
        public String id;
        public String value;
        public String label;
        public String type;
        public String description;
        public int sort;
        public String createTime;
        public String updateTime;
        public String remarks;
        public String dictId;
        public String delFlag;
    }
}

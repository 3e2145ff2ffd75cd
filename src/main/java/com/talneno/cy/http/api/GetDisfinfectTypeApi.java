/*
 * Names the path for disinfection types and models each entry as text fields such as label, value,
 * sort and dictId. sort is text, so ordering by it needs parsing.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetDisfinfectTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/disinfectionRecord/disinfectionType";
    }

    public static class TablewareDisfinfect {

        public String id;
        public String label;
        public String sort;
        public String createTime;
        public String updateTime;
        public String remarks;
        public String delFlag;
        public String type;
        public String description;
        public String value;
        public String dictId;

    }
}

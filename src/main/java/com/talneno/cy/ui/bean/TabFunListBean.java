/*
 * Shape of a function list read from JSON: a data list of entries, each giving its tab, id, label,
 * whether it is a title or a function, whether it is shown, and its module. Only getters exist, so
 * the parser fills the fields directly.
 */
package com.talneno.cy.ui.bean;

import java.util.List;

/**
 * 功能列表（assets 中按企业类型的 *_fun_list.json）
 */
public class TabFunListBean {

    /**
     * Null when the JSON has no data key, so check it before iterating.
     */
    private List<TabFunBean> data;

    public List<TabFunBean> getData() {
        return data;
    }

    public static class TabFunBean {

        /** 所在页签：2 进销存，3 管理 */
        private int tab;
        private int funId;
        private String funName;
        /** "title" 分组标题，"fun" 功能 */
        private String itemType;
        private boolean funShow;
        private String moduleName;

        public int getTab() {
            return tab;
        }

        public int getFunId() {
            return funId;
        }

        public String getFunName() {
            return funName;
        }

        public String getItemType() {
            return itemType;
        }

        public boolean getFunShow() {
            return funShow;
        }

        public String getModuleName() {
            return moduleName;
        }
    }
}

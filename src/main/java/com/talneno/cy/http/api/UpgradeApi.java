package com.talneno.cy.http.api;

import k.j.d.i.c;

/**
 * 检查版本更新
 */
public final class UpgradeApi implements c {

    @Override
    public String getApi() {
        return "admin/upgrade/latest";
    }

    public static final class DataBean {

        public int versionCode;
        public String versionName;
        public String minVersionCode;
        public String maxVersionCode;
        public boolean forceUpgrade;
        public String upgradeMsg;
        public String downloadUrl;
    }
}

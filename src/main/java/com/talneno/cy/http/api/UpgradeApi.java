/*
 * Describes the latest-version check: a request with no parameters whose reply fills DataBean's
 * public fields, including whether the upgrade is forced and where to download it.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检查版本更新
 */
public final class UpgradeApi implements IRequestApi {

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

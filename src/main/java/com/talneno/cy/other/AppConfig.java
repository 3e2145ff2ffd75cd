/*
 * Holds app-wide settings as static methods; the server address is worked out again on each call.
 */
package com.talneno.cy.other;

import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;

/**
 *    desc   : App 配置管理类
 */
public final class AppConfig {

    /** 样品标签二维码的地址前缀：打印的标签和扫码识别用同一个 */
    public static final String SAMPLE_QR_URL = "https://sampling.example/ricetestcode?";

    private AppConfig() {
    }

    /** 当前是否为调试模式 */
    public static boolean isDebug() {
        return true;
    }

    /** 是否打印日志 */
    public static boolean isLogEnable() {
        return isDebug();
    }

    /** Bugly Id */
    public static String getBuglyId() {
        return "";
    }

    /** 服务器地址：系统属性 app.host，否则字符串资源 host_url */
    public static String getHostUrl() {
        // A non-empty app.host system property wins over the host_url string resource; either way
        // a trailing slash is added when missing, so "api" becomes "api/".
        String host = System.getProperty("app.host");
        if (host == null || host.isEmpty()) {
            host = AppApplication.getInstance().getString(R.string.host_url);
        }
        return host.endsWith("/") ? host : host + "/";
    }
}

/*
 * Gives EasyHttp its base address, taken from AppConfig on each call and always ending in a slash.
 */
package com.talneno.cy.http.model;

import com.talneno.cy.other.AppConfig;

import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 服务器配置：地址来自 AppConfig
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }
}

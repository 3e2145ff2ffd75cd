/*
 * Nested empty classes that hold no data. Each level implements Serializable, so any of them can
 * be passed where a Serializable is required.
 */
package com.talneno.cy.ui.bean;

import java.io.Serializable;

/**
 * 注册信息：企业证照列表项
 */
public class RegisterBean implements Serializable {

    public static class AffiliatedParamBean implements Serializable {

        public static class EntInfoBean implements Serializable {

            public static class LicenseListBean implements Serializable {
            }
        }
    }
}

/*
 * Checks a credit code with hutool, trimming it first and answering false for null instead of
 * throwing.
 */
package com.talneno.cy.util;

import cn.hutool.core.util.CreditCodeUtil;

/**
 * 校验工具
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /** 是否为有效的统一社会信用代码 */
    public static boolean isValidCode(String code) {
        return code != null && CreditCodeUtil.isCreditCode(code.trim());
    }
}

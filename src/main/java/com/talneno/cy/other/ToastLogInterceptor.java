/*
 * Logs every toast's text through Timber; returning false lets the toast still be shown.
 */
package com.talneno.cy.other;

import common.toast.ToastUtils;
import timber.log.Timber;

/**
 *    desc   : Toast 拦截器：打印每条 Toast 内容
 */
public class ToastLogInterceptor implements ToastUtils.IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        Timber.i("Toast：%s", text);
        return false;
    }
}

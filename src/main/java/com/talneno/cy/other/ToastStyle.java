/*
 * Places toasts at the bottom, centred horizontally, raised by a fixed offset of 200 from that
 * edge.
 */
package com.talneno.cy.other;

import android.view.Gravity;

import common.toast.ToastUtils;

/**
 *    desc   : Toast 样式：底部居中
 */
public class ToastStyle implements ToastUtils.IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return 200;
    }
}

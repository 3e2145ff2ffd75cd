/*
 * Default title bar look: white background, dark grey text, and the text shown on the left-side
 * back button.
 */
package com.talneno.cy.other;

import android.graphics.Color;

import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏默认样式
 */
public class TitleBarStyle implements TitleBar.Style {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getTextColor() {
        return Color.parseColor("#333333");
    }

    @Override
    public CharSequence getLeftTitle() {
        return "返回";
    }
}

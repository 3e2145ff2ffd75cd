/*
 * Shows a title with a red prefix mark and rebuilds the whole text from mark and title whenever
 * either one changes.
 */
package com.talneno.cy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 必填项标题：文字前带红色标记（默认星号）
 */
public class RequiredTextView extends AppCompatTextView {

    public RequiredTextView(Context context) {
        this(context, null);
    }

    /**
     * Declared after a constructor, but field initializers still run before any constructor body,
     * so the first render already sees "*".
     */
    private String mark = "*";
    private CharSequence title = "";

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML text becomes the title. A layout with the text "Name" shows "*Name" with only
        // the first character red.
        title = getText();
        render();
    }

    /** 标题前的红色标记，空串表示非必填 */
    public void setRequiredMark(String mark) {
        this.mark = mark == null ? "" : mark;
        render();
    }

    /**
     * Use this instead of a plain setText. setText replaces mark and title together without
     * updating title, so the next render brings the old title back.
     */
    public void setTitleText(CharSequence text) {
        title = text == null ? "" : text;
        render();
    }

    private void render() {
        SpannableStringBuilder builder = new SpannableStringBuilder(mark).append(title);
        // The red span covers exactly mark.length() characters from the start, so a longer mark
        // such as "**" is red throughout.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}

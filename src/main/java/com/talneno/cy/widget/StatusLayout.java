/*
 * Lays an overlay over the layout's own children, showing a spinner and a hint for loading, empty
 * or error states. The overlay is built on first use, so every setter goes through show. hide only
 * sets it to gone, and tapping the overlay calls the retry listener.
 */
package com.talneno.cy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 *    desc   : 状态布局：在内容之上显示加载中、空数据、错误等状态，点击可重试
 */
public final class StatusLayout extends FrameLayout {

    /**
     * Null until the first show; isShow, hide and getHint all allow for that.
     */
    private LinearLayout mainLayout;
    private ProgressBar progressView;
    private TextView textView;
    private OnRetryListener listener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示状态 */
    public void show() {
        if (mainLayout == null) {
            mainLayout = new LinearLayout(getContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setGravity(Gravity.CENTER);
            // Clickable so that taps land on the overlay instead of reaching the content below,
            // and so its click listener fires.
            mainLayout.setClickable(true);
            mainLayout.setBackgroundColor(0xFFF5F5F5);
            progressView = new ProgressBar(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablePadding(24);
            mainLayout.addView(progressView);
            mainLayout.addView(textView);
            // Reads the listener at click time, so setOnRetryListener works whether it is called
            // before or after the overlay exists.
            mainLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRetry(this);
                }
            });
            addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Children added after the overlay would draw above it, so the overlay is raised on every
        // show.
        mainLayout.bringToFront();
        mainLayout.setVisibility(VISIBLE);
    }

    /** 隐藏状态，露出内容 */
    public void hide() {
        if (mainLayout != null) {
            mainLayout.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return mainLayout != null && mainLayout.getVisibility() == VISIBLE;
    }

    /** 加载中：转圈和提示文字 */
    public void setLoading(boolean loading) {
        // Calling show first makes sure progressView exists and the overlay is visible.
        // setLoading(false) keeps the overlay and hides only the spinner.
        show();
        progressView.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setIcon(Drawable drawable) {
        show();
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setHint(CharSequence text) {
        show();
        textView.setText(text);
    }

    public CharSequence getHint() {
        // Null until the overlay has been shown once.
        return textView == null ? null : textView.getText();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
    }

    /** 重试监听 */
    public interface OnRetryListener {

        void onRetry(StatusLayout layout);
    }
}

/*
 * Pull-to-refresh header that shows one centred line of text whose wording follows the layout's
 * refresh state.
 */
package com.talneno.cy.other;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 *    desc   : 下拉刷新头：一行状态文字
 */
public class AppRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final TextView textView;

    public AppRefreshHeader(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels using the screen density; the cast truncates, so a density of
        // 2.625 gives 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setText("下拉刷新");
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns this so the colour can be set in the same expression that builds the header.
     */
    public AppRefreshHeader setAccentColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                textView.setText("释放立即刷新");
                break;
            case Refreshing:
                textView.setText("正在刷新…");
                break;
            // Every state other than release-to-refresh and refreshing, including idle and pulling
            // down, puts the initial hint back.
            default:
                textView.setText("下拉刷新");
                break;
        }
    }
}

/*
 * Load-more footer for SmartRefreshLayout: a single centred line of text that shows the idle hint,
 * a loading message or a no-more-data message.
 */
package com.talneno.cy.other;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 *    desc   : 上拉加载尾：一行状态文字，没有更多数据时提示
 */
public class AppRefreshFooter extends SimpleComponent implements RefreshFooter {

    private final TextView textView;
    private boolean noMoreData;

    public AppRefreshFooter(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels; at a density of 3 this gives 48 px above and below the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setText("上拉加载更多");
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        textView.setText(noMore ? "没有更多数据了" : "上拉加载更多");
        // Returning true tells the layout that the footer shows the no-more-data state itself.
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Once no-more-data is set, the loading text is never shown, so that message stays; other
        // states leave the current text as it is.
        if (!noMoreData && newState == RefreshState.Loading) {
            textView.setText("正在加载…");
        }
    }
}

/*
 * Drives the StatusLayout returned by the implementing page through loading, empty, error and
 * custom states, and hides it on completion. Every show method fetches the layout again through
 * getStatusLayout and resets the loading flag, icon, hint and retry listener, so nothing from an
 * earlier state is left behind. The resource-id overload of showLayout resolves the drawable and
 * the text through the layout's context, then passes them to the Drawable overload.
 */
package app.action;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talneno.cy.R;
import com.talneno.cy.widget.StatusLayout;

/**
 *    desc   : 状态界面意图：加载中、完成、空数据、错误（可重试）、自定义图标和文字
 */
public interface StatusAction {

    /** 页面中的状态布局 */
    StatusLayout getStatusLayout();

    /** 显示加载中 */
    default void showLoading() {
        showLoading(0);
    }

    /** 显示加载中；id 是加载动画的资源，由转圈代替 */
    default void showLoading(int id) {
        StatusLayout layout = getStatusLayout();
        layout.setLoading(true);
        layout.setIcon(null);
        layout.setHint(layout.getContext().getString(R.string.status_layout_loading));
        // Clearing the retry listener stops a retry handler left from an earlier error state from
        // firing while loading is shown.
        layout.setOnRetryListener(null);
    }

    /** 显示加载完成 */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Only this method tolerates a null layout; the other show methods call the layout
        // directly, so it must exist before they run.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    /** 显示空提示 */
    default void showEmpty() {
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    /** 显示错误提示，点击重试 */
    default void showError(StatusLayout.OnRetryListener listener) {
        showLayout(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    default void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        showLayout(ContextCompat.getDrawable(layout.getContext(), drawableId), layout.getContext().getString(stringId), listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        // A null listener, as showEmpty passes, removes any retry handler set by an earlier
        // showError.
        layout.setLoading(false);
        layout.setIcon(drawable);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }

    default void setOnRetryListener(StatusLayout.OnRetryListener listener) {
        getStatusLayout().setOnRetryListener(listener);
    }
}

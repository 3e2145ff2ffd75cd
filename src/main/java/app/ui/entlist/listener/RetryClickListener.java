/*
 * StatusLayout retry callback that calls only showLoading on the Status owner's activity; unlike
 * the refresh listener, it makes no loadEntList call.
 */
package app.ui.entlist.listener;

import com.talneno.cy.ui.management.activity.EntListActivity.Status;
import com.talneno.cy.widget.StatusLayout;

public final class RetryClickListener implements StatusLayout.OnRetryListener {
    public final Status owner;

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        owner.activity.showLoading();
    }

    public RetryClickListener(Status status) {
        this.owner = status;
    }
}

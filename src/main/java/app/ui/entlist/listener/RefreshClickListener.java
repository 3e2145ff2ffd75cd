/*
 * StatusLayout retry callback that first puts the Refresh owner's activity into its loading state,
 * then calls loadEntList on that same activity.
 */
package app.ui.entlist.listener;

import com.talneno.cy.ui.management.activity.EntListActivity.Refresh;
import com.talneno.cy.widget.StatusLayout;

public final class RefreshClickListener implements StatusLayout.OnRetryListener {
    public final Refresh owner;

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        owner.activity.showLoading();
        owner.activity.loadEntList();
    }

    public RefreshClickListener(Refresh refresh) {
        this.owner = refresh;
    }
}

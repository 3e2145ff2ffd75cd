/*
 * Runnable that finishes the activity held by the Status object given to its constructor whenever
 * it runs.
 */
package app.ui.entlist.listener;

import com.talneno.cy.ui.management.activity.EntListActivity.Status;

public final class FinishRunnable implements Runnable {
    public final Status owner;

    @Override
    public final void run() {
        owner.activity.finish();
    }

    public FinishRunnable(Status status) {
        this.owner = status;
    }
}

/*
 * Opens BrowserActivity with the text confirmed in an edit dialog, using the activity that the
 * ScanHostFragment host is attached to.
 */
package app.ui.fragment;

import com.talneno.cy.ui.activity.BrowserActivity;

import app.ui.dialog.EditDialog;

import lib.base.BaseDialog;

final class BrowserLinkListener implements EditDialog.EditDialogListener {

    private final ScanHostFragment host;

    BrowserLinkListener(ScanHostFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onConfirm(BaseDialog dialog, String content) {
        BrowserActivity.start(host.getAttachActivity(), content);
    }
}

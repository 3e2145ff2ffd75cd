/*
 * Forwards a ConfirmDialog's confirm to the host ScanHostFragment's onConfirmed, passing the same
 * dialog; the listener holds only that host.
 */
package app.ui.fragment;

import app.ui.dialog.ConfirmDialog;

import lib.base.BaseDialog;

final class ScanConfirmListener implements ConfirmDialog.SelectDialogListener {

    private final ScanHostFragment host;

    ScanConfirmListener(ScanHostFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        host.onConfirmed(dialog);
    }
}

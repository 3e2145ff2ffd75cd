package app.ui.fragment;

import app.ui.dialog.ConfirmDialog;

import library.base.DialogHandle;

/**
 * Forwards a confirm to the host fragment with the same dialog handle.
 */
final class ScanConfirmListener implements ConfirmDialog.SelectDialogListener {

    private final ScanHostFragment host;

    ScanConfirmListener(ScanHostFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onConfirm(DialogHandle dialog) {
        host.onConfirmed(dialog);
    }
}

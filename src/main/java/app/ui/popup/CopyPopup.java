/*
 * Dialog builder that sets copy_popup as the content view; all other dialog behaviour comes from
 * the inherited BaseDialog.Builder.
 */
package app.ui.popup;

import android.content.Context;

import com.talneno.cy.R;

import lib.base.BaseDialog;

/**
 * 复制框
 */

public final class CopyPopup {
    public static final class CopyPopupBuilder
            extends BaseDialog.Builder<CopyPopupBuilder> {

        public CopyPopupBuilder(Context context) {
            super(context);
            setContentView(R.layout.copy_popup);
        }
    }
}

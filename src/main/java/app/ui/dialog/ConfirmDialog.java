/*
 * Builds a confirm dialog with one message under the card title and the shared cancel and confirm
 * buttons. Button clicks go through CardBuilder, which dismisses first and then forwards to
 * SelectDialogListener along with the dialog. With no listener set, the buttons just close it.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.talneno.cy.R;

import lib.base.BaseDialog;

/**
 *    desc   : 确认对话框：标题、消息、确定和取消
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    public static final class Builder extends CardBuilder<Builder> {

        private final TextView messageView;
        private SelectDialogListener listener;

        public Builder(Context context) {
            super(context, context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            // 15sp dark grey centered text, added as the only view in the body.
            messageView = layout.text(15, Color.parseColor("#333333"));
            layout.bodyView.addView(messageView);
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        public Builder setListener(SelectDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onConfirm() {
            if (listener != null) {
                listener.onConfirm(getDialog());
            }
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }

    /**
     * Both methods default to doing nothing, so a caller overrides only the button it cares about.
     */
    public interface SelectDialogListener {

        default void onConfirm(BaseDialog dialog) {
        }

        default void onCancel(BaseDialog dialog) {
        }
    }
}

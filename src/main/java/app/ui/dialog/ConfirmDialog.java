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

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final DialogLayout layout;
        private final TextView messageView;
        private SelectDialogListener listener;

        public Builder(Context context) {
            super(context);
            layout = new DialogLayout(context);
            messageView = layout.text(15, Color.parseColor("#333333"));
            layout.bodyView.addView(messageView);
            layout.setButtons(context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            setContentView(layout);
            layout.confirmView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            });
            layout.cancelView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            layout.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            layout.setButtons(layout.cancelView.getText(), text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            layout.setButtons(text, layout.confirmView.getText());
            return this;
        }

        public Builder setListener(SelectDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface SelectDialogListener {

        default void onConfirm(BaseDialog dialog) {
        }

        default void onCancel(BaseDialog dialog) {
        }
    }
}

/*
 * Input dialog with one single-line EditText in the card body. setContent and setHint fill the
 * field before showing. Confirm is always allowed, and on confirm the field's current text goes to
 * EditDialogListener as a String, which may be empty. Cancel only reports the dialog through the
 * optional onCancel.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import com.talneno.cy.R;

import lib.base.BaseDialog;

/**
 *    desc   : 输入对话框：一个输入框，确定时回调输入的内容
 */
public final class EditDialog {

    private EditDialog() {
    }

    public static final class EditDialogBuilder extends CardBuilder<EditDialogBuilder> {

        private final EditText editView;
        private EditDialogListener listener;

        public EditDialogBuilder(Context context) {
            super(context, context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            editView = new EditText(context);
            // Keeps the field to one line, so Enter does not insert a line break.
            editView.setSingleLine(true);
            layout.bodyView.addView(editView);
        }

        public EditDialogBuilder setContent(CharSequence content) {
            editView.setText(content);
            return this;
        }

        public EditDialogBuilder setHint(CharSequence hint) {
            editView.setHint(hint);
            return this;
        }

        public EditDialogBuilder setListener(EditDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onConfirm() {
            if (listener != null) {
                // Read after the dismiss, at confirm time, so it reflects whatever was typed last.
                listener.onConfirm(getDialog(), editView.getText().toString());
            }
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface EditDialogListener {

        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {
        }
    }
}

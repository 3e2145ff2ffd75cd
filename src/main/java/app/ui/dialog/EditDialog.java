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

    public static final class EditDialogBuilder extends BaseDialog.Builder<EditDialogBuilder> {

        private final DialogLayout layout;
        private final EditText editView;
        private EditDialogListener listener;

        public EditDialogBuilder(Context context) {
            super(context);
            layout = new DialogLayout(context);
            editView = new EditText(context);
            editView.setSingleLine(true);
            layout.bodyView.addView(editView);
            layout.setButtons(context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            setContentView(layout);
            layout.confirmView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog(), editView.getText().toString());
                }
            });
            layout.cancelView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            });
        }

        public EditDialogBuilder setTitle(CharSequence title) {
            layout.setTitle(title);
            return this;
        }

        public EditDialogBuilder setContent(CharSequence content) {
            editView.setText(content);
            return this;
        }

        public EditDialogBuilder setHint(CharSequence hint) {
            editView.setHint(hint);
            return this;
        }

        public EditDialogBuilder setConfirm(CharSequence text) {
            layout.setButtons(layout.cancelView.getText(), text);
            return this;
        }

        public EditDialogBuilder setCancel(CharSequence text) {
            layout.setButtons(text, layout.confirmView.getText());
            return this;
        }

        public EditDialogBuilder setListener(EditDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface EditDialogListener {

        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {
        }
    }
}

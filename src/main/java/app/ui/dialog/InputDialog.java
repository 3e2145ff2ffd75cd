/*
 * Option dialog in which each string becomes a tappable row. Tapping a row dismisses the dialog
 * and reports the row's position and text. The confirm button is hidden by passing null as its
 * label, so no click reaches onConfirm and it does nothing. Only cancel and row taps close the
 * dialog. setList replaces all rows, so calling it again swaps the options.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;

import com.talneno.cy.R;

import java.util.Arrays;
import java.util.List;

import lib.base.BaseDialog;

/**
 *    desc   : 选项对话框：点一个选项回调它的位置和内容
 */
public final class InputDialog {

    private InputDialog() {
    }

    public static final class InputDialogBuilder extends CardBuilder<InputDialogBuilder> {

        private InputDialogListener<String> listener;

        public InputDialogBuilder(Context context) {
            super(context, context.getString(R.string.common_cancel), null);
            // Hides the title until a caller sets one.
            layout.setTitle(null);
        }

        @Override
        void onConfirm() {
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }

        public InputDialogBuilder setList(String... items) {
            return setList(Arrays.asList(items));
        }

        public InputDialogBuilder setList(List<String> items) {
            // Clears the old rows first, so a second call does not append to the first list.
            layout.bodyView.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                // Copied to an effectively final local so each click lambda keeps its own index;
                // the third row reports position 2.
                int position = i;
                String item = items.get(i);
                layout.addRow(item, Color.parseColor("#333333")).setOnClickListener(v -> {
                    // Dismisses before the callback, in the same order as the card buttons.
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, item);
                    }
                });
            }
            return this;
        }

        public InputDialogBuilder setListener(InputDialogListener<String> listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface InputDialogListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {
        }
    }
}

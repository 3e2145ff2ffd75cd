/*
 * Loading dialog: an indeterminate spinner above a white message, stacked vertically on a
 * translucent dark background. The message has a default text that setMessage replaces. There are
 * no buttons and setCancelable is not changed here.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.base.BaseDialog;

/**
 *    desc   : 等待加载对话框
 */
public final class WaitDialog {

    private WaitDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 20dp of padding on every side, which is 40 pixels at density 2.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(0xCC000000);
            layout.addView(new ProgressBar(context));
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setText("加载中…");
            layout.addView(messageView);
            setContentView(layout);
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }
    }
}

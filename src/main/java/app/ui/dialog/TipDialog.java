/*
 * Toast-like dialog showing an optional icon above a white message, in a translucent dark rounded
 * box. The user cannot cancel it. show posts a delayed dismiss on the message view, so the dialog
 * closes itself after duration milliseconds. It extends BaseDialog.Builder directly and has no
 * buttons.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.base.BaseDialog;

/**
 *    desc   : 提示对话框：图标和消息，显示一会儿后自己关闭
 */
public final class TipDialog {

    private TipDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView messageView;
        /**
         * Milliseconds until dismiss, 2000 unless setDuration changes it. It is read when show
         * runs, so set it before showing.
         */
        private int duration = 2000;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            // 24dp in pixels. The corner radius is a third of it (8dp) and the icon gap is half of
            // it (12dp); at density 2 these are 48, 16 and 24 pixels.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // ARGB with alpha 0xCC, a mostly opaque black.
            background.setColor(0xCC000000);
            background.setCornerRadius(padding / 3f);
            layout.setBackground(background);
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setCompoundDrawablePadding(padding / 2);
            layout.addView(messageView);
            setContentView(layout);
            // The back key and outside taps do not close it; only the timer does.
            setCancelable(false);
        }

        public Builder setIcon(int id) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), id), null, null);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // The delay is counted from the moment show runs.
            messageView.postDelayed(this::dismiss, duration);
            return dialog;
        }
    }
}

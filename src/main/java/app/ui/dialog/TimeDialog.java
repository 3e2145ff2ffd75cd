/*
 * Time picker dialog in 24-hour mode. On confirm, the picker's hour and minute go to OnListener as
 * unpadded strings, and seconds are always "0"; 09:05 arrives as "9", "5", "0". Cancel only calls
 * the optional onCancel.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.TimePicker;

import com.talneno.cy.R;

import lib.base.BaseDialog;

/**
 *    desc   : 时间选择对话框：回调时、分、秒
 */
public final class TimeDialog {

    private TimeDialog() {
    }

    public static final class Builder extends CardBuilder<Builder> {

        private final TimePicker picker;
        private OnListener listener;

        public Builder(Context context) {
            super(context, context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            picker = new TimePicker(context);
            // This changes only what the user sees; getHour reports 0-23 either way.
            picker.setIs24HourView(true);
            layout.bodyView.addView(picker);
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onConfirm() {
            if (listener != null) {
                listener.onSelected(getDialog(), String.valueOf(picker.getHour()), String.valueOf(picker.getMinute()), "0");
            }
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, String hour, String minute, String second);

        default void onCancel(BaseDialog dialog) {
        }
    }
}

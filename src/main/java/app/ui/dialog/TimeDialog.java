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

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final DialogLayout layout;
        private final TimePicker picker;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            layout = new DialogLayout(context);
            picker = new TimePicker(context);
            picker.setIs24HourView(true);
            layout.bodyView.addView(picker);
            layout.setButtons(context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            setContentView(layout);
            layout.confirmView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelected(getDialog(), String.valueOf(picker.getHour()), String.valueOf(picker.getMinute()), "0");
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

        public Builder setConfirm(CharSequence text) {
            layout.setButtons(layout.cancelView.getText(), text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            layout.setButtons(text, layout.confirmView.getText());
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTime(int hour, int minute) {
            picker.setHour(hour);
            picker.setMinute(minute);
            return this;
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, String hour, String minute, String second);

        default void onCancel(BaseDialog dialog) {
        }
    }
}

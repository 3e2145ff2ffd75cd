/*
 * Date picker dialog that converts between the 1-12 months callers use and the 0-11 months used by
 * DatePicker and Calendar. The constructor sets the earliest selectable date and the initial date.
 * On confirm, the picker's current values go to OnListener as strings.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.DatePicker;

import com.talneno.cy.R;

import java.util.Calendar;

import lib.base.BaseDialog;

/**
 *    desc   : 日期选择对话框：回调年、月（1-12）、日
 */
public final class DateDialog {

    private DateDialog() {
    }

    public static final class Builder extends CardBuilder<Builder> {

        private final DatePicker picker;
        private OnListener listener;

        public Builder(Context context) {
            // Defaults to a range starting in 1970 and to today's date. Calendar.MONTH is 0-based,
            // so +1 turns it into the 1-12 month the other constructor expects.
            this(context, 1970, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }

        /** 可选的最早年份和初始日期（月 1-12） */
        public Builder(Context context, int startYear, int year, int month, int day) {
            super(context, context.getString(R.string.common_cancel), context.getString(R.string.common_confirm));
            picker = new DatePicker(context);
            Calendar start = Calendar.getInstance();
            // Calendar.set leaves the time-of-day fields at the current time, so the minimum is
            // January 1 of startYear at that time.
            start.set(startYear, Calendar.JANUARY, 1);
            picker.setMinDate(start.getTimeInMillis());
            // Back to 0-based: month 3 becomes 2 for the picker.
            picker.updateDate(year, month - 1, day);
            layout.bodyView.addView(picker);
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onConfirm() {
            if (listener != null) {
                // Values are plain numbers without zero padding. For example, a picker month of 2
                // arrives as "3" and day 5 arrives as "5".
                listener.onSelected(getDialog(), String.valueOf(picker.getYear()),
                        String.valueOf(picker.getMonth() + 1), String.valueOf(picker.getDayOfMonth()));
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

        void onSelected(BaseDialog dialog, String year, String month, String day);

        default void onCancel(BaseDialog dialog) {
        }
    }
}

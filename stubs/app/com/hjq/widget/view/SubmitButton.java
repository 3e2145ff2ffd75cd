package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the widget library's submit button (not served by any registry): a button with
 * progress, success and error states.
 */
public class SubmitButton extends AppCompatButton {

    public static final int STATE_NONE = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_SUCCEED = 2;
    public static final int STATE_ERROR = 3;

    private CharSequence normalText;
    private int state = STATE_NONE;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void showProgress() {
        normalText = getText();
        state = STATE_PROGRESS;
        setEnabled(false);
        setText("提交中…");
    }

    public void showSucceed() {
        state = STATE_SUCCEED;
        setText("✓");
    }

    /** Shows the error, then the normal state again after this delay. */
    public void showError(long delay) {
        state = STATE_ERROR;
        setText("✗");
        postDelayed(this::reset, delay);
    }

    public void reset() {
        state = STATE_NONE;
        setEnabled(true);
        if (normalText != null) {
            setText(normalText);
        }
    }
}

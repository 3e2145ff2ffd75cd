package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the widget library's countdown button (not served by any registry): once started it
 * is disabled and counts the seconds down, then shows its text again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private int totalSecond = 60;
    private int currentSecond;
    private CharSequence recordText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTime(int second) {
        totalSecond = second;
    }

    /** Starts counting down. */
    public void start() {
        recordText = getText();
        setEnabled(false);
        currentSecond = totalSecond;
        post(this);
    }

    public void stop() {
        currentSecond = 0;
        setText(recordText);
        setEnabled(true);
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (currentSecond == 0) {
            stop();
            return;
        }
        setText(currentSecond-- + " 秒");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}

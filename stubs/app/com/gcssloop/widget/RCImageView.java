package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Stand-in for the rounded image view library (not served by any registry): an image view. */
public class RCImageView extends AppCompatImageView {

    public RCImageView(Context context) {
        this(context, null);
    }

    /**
     * Rounded-corner attributes are ignored here, unlike the library's view.
     */
    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

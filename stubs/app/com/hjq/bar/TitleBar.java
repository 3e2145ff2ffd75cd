package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the title bar library (not served by any registry): a bar with a left "back" text,
 * a centred title and a right text or icon. Its title comes from android:text or setTitle; clicks
 * go to the listener.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static Style defaultStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Style style = defaultStyle;
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, style);
        titleView = addText(Gravity.CENTER, style);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, style);
        leftView.setText(style != null ? style.getLeftTitle() : "<");
        // Only android:text is read, for the title; the library's own title, left and right
        // attributes from the layout are ignored by this stub.
        CharSequence title = attrs == null ? null
                : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
        titleView.setText(title);
        if (style != null) {
            setBackground(new ColorDrawable(style.getBackgroundColor()));
        }
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private TextView addText(int gravity, Style style) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        if (style != null) {
            view.setTextColor(style.getTextColor());
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /** The style of every title bar made afterwards. */
    public static void setDefaultStyle(Style style) {
        defaultStyle = style;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setRightTitle(CharSequence title) {
        rightView.setText(title);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        rightView.setTag(id);
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(view);
        } else if (view == titleView) {
            listener.onTitleClick(view);
        } else {
            listener.onRightClick(view);
        }
    }

    /** The colours and back text of the bars. */
    public interface Style {

        int getBackgroundColor();

        int getTextColor();

        CharSequence getLeftTitle();
    }

    public interface OnTitleBarListener {

        default void onLeftClick(View view) {
        }

        default void onTitleClick(View view) {
        }

        default void onRightClick(View view) {
        }
    }
}

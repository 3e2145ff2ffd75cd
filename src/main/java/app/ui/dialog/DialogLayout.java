/*
 * Builds the card view used by the CardBuilder dialogs: a white rounded background holding a
 * title, a vertical body and a bottom row with cancel and confirm buttons. Builders add content to
 * bodyView, either as their own views or through addRow. They set texts through setTitle and
 * setButtons, which hide any part whose text is null or empty. All sizes are given in dp and
 * turned into pixels by dp().
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *    desc   : 对话框的卡片布局：标题、内容区和底部的取消、确定按钮
 */
final class DialogLayout extends LinearLayout {

    final TextView titleView;
    final LinearLayout bodyView;
    final TextView cancelView;
    final TextView confirmView;

    DialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This is a minimum width only; content wider than 300dp can still widen the card.
        int width = (int) (300 * getResources().getDisplayMetrics().density);
        setMinimumWidth(width);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        setBackground(background);
        titleView = text(18, Color.parseColor("#333333"));
        titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
        addView(titleView);
        bodyView = new LinearLayout(context);
        bodyView.setOrientation(VERTICAL);
        bodyView.setPadding(dp(16), dp(8), dp(16), dp(16));
        addView(bodyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        cancelView = text(16, Color.parseColor("#666666"));
        confirmView = text(16, Color.parseColor("#1E88E5"));
        // Each button gets width 0 and weight 1. Two visible buttons split the row evenly, and a
        // lone visible one fills it, since GONE children take no space.
        for (TextView button : new TextView[]{cancelView, confirmView}) {
            button.setPadding(0, dp(12), 0, dp(12));
            buttons.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        // setTextSize with a plain number uses sp, so the sp argument scales with the user's font
        // size.
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** A list row in the body: 16sp text with 12dp above and below. */
    TextView addRow(CharSequence text, int color) {
        TextView view = text(16, color);
        view.setPadding(0, dp(12), 0, dp(12));
        view.setText(text);
        bodyView.addView(view);
        return view;
    }

    void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty title collapses instead of leaving blank padding above the body.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    void setButtons(CharSequence cancel, CharSequence confirm) {
        cancelView.setText(cancel);
        cancelView.setVisibility(cancel == null || cancel.length() == 0 ? View.GONE : View.VISIBLE);
        confirmView.setText(confirm);
        confirmView.setVisibility(confirm == null || confirm.length() == 0 ? View.GONE : View.VISIBLE);
    }

    int dp(int value) {
        // Truncates toward zero: 8dp at density 2.75 gives 22 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}

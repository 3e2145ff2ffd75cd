/*
 * Shows two image views filled from one drawable through Glide, one center-cropped into a circle
 * and one center-cropped with rounded corners, plus a switch that toasts its state and a countdown
 * view that starts on click. initView looks up the views and registers the fragment as both the
 * click and the checked-change listener. initData needs ivCircle and ivCorner to be assigned by
 * then.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SwitchButton;
import com.talneno.cy.R;
import com.talneno.cy.http.glide.GlideApp;
import com.talneno.cy.ui.activity.MainActivity;

import app.aop.SingleClick;
import app.base.BaseAppFragment;

public final class FindFragment extends BaseAppFragment<MainActivity>
        implements SwitchButton.OnCheckedChangeListener {

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    private ImageView ivCircle;
    private ImageView ivCorner;

    private SwitchButton switchButton;

    private CountdownView countdownView;

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    public void initView() {
        ivCircle = findViewById(R.id.iv_find_circle);
        ivCorner = findViewById(R.id.iv_find_corner);
        switchButton = findViewById(R.id.sb_find_switch);
        countdownView = findViewById(R.id.cv_find_countdown);
        // Clicks on the countdown view arrive in onClick, which matches the view by identity.
        setOnClickListener(countdownView);

        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        GlideApp.with(this)
                .load(R.drawable.update_app_top_bg)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(ivCircle);

        GlideApp.with(this)
                .load(R.drawable.update_app_top_bg)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getAppResources().getDimension(R.dimen.dp_10))))
                .into(ivCorner);
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        toastValue(isChecked);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == countdownView) {
            toast(R.string.common_code_send_hint);
            countdownView.start();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's choice for whether the status bar is enabled.
        return !super.isStatusBarEnabled();
    }
}

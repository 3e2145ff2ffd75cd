/*
 * Connects SampleFeedbackActivity's annotated view fields and click handler to the views of its
 * layout, and later releases them. The constructor looks up each view by id; Utils throws if a
 * required view is missing or has the wrong type. Both the back and the save button are routed to
 * onViewClicked through debouncing listeners. unbind undoes all of this once, and a second call
 * throws.
 */
package com.talneno.cy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talneno.cy.R;
import com.talneno.cy.widget.StatusLayout;

public final class SampleFeedbackActivity_ViewBinding implements Unbinder {
    private SampleFeedbackActivity activity;
    /**
     * The two button references are kept so unbind can remove the listeners set on them.
     */
    private View backButton;
    private View saveButton;

    @UiThread
    public SampleFeedbackActivity_ViewBinding(SampleFeedbackActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // in place before binding or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SampleFeedbackActivity_ViewBinding(final SampleFeedbackActivity activity, View view) {
        this.activity = activity;
        activity.hl_status_hint = Utils.findRequiredViewAsType(view, R.id.hl_status_hint, "field 'hl_status_hint'", StatusLayout.class);
        activity.ll_table = Utils.findRequiredViewAsType(view, R.id.ll_table, "field 'll_table'", LinearLayout.class);
        activity.tv_sample_name = Utils.findRequiredViewAsType(view, R.id.tv_sample_name, "field 'tv_sample_name'", TextView.class);
        activity.tv_sample_date = Utils.findRequiredViewAsType(view, R.id.tv_sample_date, "field 'tv_sample_date'", TextView.class);
        activity.tv_organ_name = Utils.findRequiredViewAsType(view, R.id.tv_organ_name, "field 'tv_organ_name'", TextView.class);
        activity.tv_checker_name = Utils.findRequiredViewAsType(view, R.id.tv_checker_name, "field 'tv_checker_name'", TextView.class);
        backButton = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClicked'");
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to
        // onViewClicked, which tells the buttons apart by view id.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        saveButton = Utils.findRequiredView(view, R.id.iv_save, "method 'onViewClicked'");
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // activity serves as the bound flag: null means unbind already ran, so it is checked on
        // entry and cleared before the fields.
        SampleFeedbackActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            activity = null;
            target.hl_status_hint = null;
            target.ll_table = null;
            target.tv_sample_name = null;
            target.tv_sample_date = null;
            target.tv_organ_name = null;
            target.tv_checker_name = null;
            backButton.setOnClickListener(null);
            backButton = null;
            saveButton.setOnClickListener(null);
            saveButton = null;
        }
    }
}

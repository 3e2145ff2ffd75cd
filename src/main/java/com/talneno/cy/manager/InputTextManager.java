/*
 * Enables a main view only while every watched text field has at least one character. Views are
 * collected through addView and setMain, then build attaches this watcher to each field and sets
 * the initial state; after that every text edit calls notifyChanged again.
 */
package com.talneno.cy.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 输入框监听：所有输入框都有内容时主按钮才可点击
 */
public final class InputTextManager implements TextWatcher {

    private final List<TextView> views = new ArrayList<>();
    private View mainView;

    private InputTextManager() {
    }

    public static InputTextManager with(Activity activity) {
        return new InputTextManager();
    }

    public InputTextManager addView(TextView view) {
        views.add(view);
        return this;
    }

    public InputTextManager setMain(View view) {
        mainView = view;
        return this;
    }

    /**
     * setMain must come before build, since build calls notifyChanged, which calls setEnabled on
     * the main view.
     */
    public InputTextManager build() {
        for (TextView view : views) {
            view.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    /** 根据输入框内容刷新主按钮的可用状态 */
    public void notifyChanged() {
        boolean enabled = true;
        for (TextView view : views) {
            // Stops at the first empty field; with no fields added, the main view stays enabled.
            if (view.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        mainView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }
}

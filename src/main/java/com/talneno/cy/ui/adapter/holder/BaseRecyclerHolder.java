/*
 * Adds no behaviour to BaseViewHolder; the constructor passes the row view straight through.
 */
package com.talneno.cy.ui.adapter.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表条目的通用 ViewHolder
 */
public class BaseRecyclerHolder extends BaseViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }
}

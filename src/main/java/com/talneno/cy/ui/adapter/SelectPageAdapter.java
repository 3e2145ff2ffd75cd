/*
 * Single-select list that keeps the choice in the adapter as one value rather than in the items.
 * Only rows holding that value show the check.
 */
package com.talneno.cy.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talneno.cy.R;
import com.talneno.cy.ui.vo.SelectVo;

/**
 * 单选列表：标出当前选中的值
 */
public class SelectPageAdapter extends BaseQuickAdapter<SelectVo, BaseViewHolder> {

    private String selectedValue;

    public SelectPageAdapter() {
        super(R.layout.select_item);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String value) {
        // Redraws every row so that the old choice and the new one both update.
        selectedValue = value;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectVo item) {
        helper.setText(R.id.tv_select_label, item.getLabel());
        // A row with a null value never matches, and a null selectedValue matches no row.
        helper.setVisible(R.id.iv_select_check, item.getValue() != null && item.getValue().equals(selectedValue));
    }
}

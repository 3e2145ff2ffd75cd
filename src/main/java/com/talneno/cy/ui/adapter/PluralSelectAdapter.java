/*
 * Multi-select list rows that take their selection from each SelectVo itself. To change a choice,
 * flip the item's select flag and then notify the adapter.
 */
package com.talneno.cy.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talneno.cy.R;
import com.talneno.cy.ui.vo.SelectVo;

/**
 * 多选列表：每项显示名称和勾选状态
 */
public class PluralSelectAdapter extends BaseQuickAdapter<SelectVo, BaseViewHolder> {

    public PluralSelectAdapter() {
        super(R.layout.select_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectVo item) {
        helper.setText(R.id.tv_select_label, item.getLabel());
        // The check icon follows isSelect alone, and the label is shown as given.
        helper.setVisible(R.id.iv_select_check, item.isSelect());
    }
}

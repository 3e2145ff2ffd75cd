/*
 * One choice with a label to show and a value to compare. select starts false and is read by
 * PluralSelectAdapter, while SelectPageAdapter matches on value instead.
 */
package com.talneno.cy.ui.vo;

import java.io.Serializable;

/**
 * 选择项：显示的名称和对应的值，以及是否选中
 */
public class SelectVo implements Serializable {

    private String label;
    private String value;
    private boolean select;

    public SelectVo(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Multi-select list screen that returns a checked subset of the items it is given. The static
 * factories pack a title, a serializable list of SelectVo items and the values to pre-check into
 * the launching Intent. initData checks the items whose value appears in that list and toggles an
 * item on each tap. The right title button then returns the checked values and labels as two
 * string lists with matching positions, or shows a toast and stays open if nothing is checked.
 */
package com.talneno.cy.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talneno.cy.R;
import com.talneno.cy.ui.adapter.PluralSelectAdapter;
import com.talneno.cy.ui.vo.SelectVo;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import app.aop.SingleClick;
import app.base.BaseActivity;

public final class PluralSelectActivity extends BaseActivity {
    private PluralSelectAdapter adapter;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Passes an empty selected list, so every item starts unchecked.
     */
    public static Intent createIntent(Activity context, String title, List<SelectVo> datas) {
        return createIntentWithSelected(context, title, datas, new ArrayList<>());
    }

    /**
     * selected holds item values, not positions; initData matches each item's getValue against it.
     */
    public static Intent createIntentWithSelected(Activity context, String title, List<SelectVo> datas, List<String> selected) {
        return new Intent(context, PluralSelectActivity.class).putExtra("title", title).putExtra("datas", (Serializable) datas).putExtra("selected", (Serializable) selected);
    }


    @Override
    public void initData() {
        getTitleBar().setTitle(
                getString("title"));
        getTitleBar().setRightTitle("确定");
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Both extras are cast without checks and must be present, since the loop below reads
        // both.
        final List<SelectVo> datas = (List<SelectVo>) getIntent().getSerializableExtra("datas");
        final List<String> selected = (List<String>) getIntent().getSerializableExtra("selected");
        // Example: items with values A, B and C and selected [B] leave only B checked; any values
        // that match no item are ignored.
        for (SelectVo vo : datas) {
            vo.setSelect(selected.contains(vo.getValue()));
        }
        adapter = new PluralSelectAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(datas);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Flips the flag on the item at the tapped position of the extras list; the result
            // methods read the flags back through adapter.getData().
            datas.get(position).setSelect(!datas.get(position).isSelect());
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_page;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
        ArrayList<String> values = getSelectedValues();
        // Requires at least one checked item; with none, the toast asks the user to pick one and
        // the screen stays open.
        if (values == null || values.size() == 0) {
            toast("请至少选择一项");
            return;
        }
        Intent intent = new Intent();
        // Values and labels come from the same ordered walk over adapter data, so index i of
        // "value" matches index i of "label".
        intent.putStringArrayListExtra("value", getSelectedValues());
        intent.putStringArrayListExtra("label", getSelectedLabels());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the labels of checked items in list order; returns an empty list when none are
     * checked.
     */
    private ArrayList<String> getSelectedLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (SelectVo vo : adapter.getData()) {
            if (vo.isSelect()) {
                labels.add(vo.getLabel());
            }
        }
        return labels;
    }

    /**
     * Collects the values of checked items in list order; onRightClick relies on an empty list to
     * mean nothing is chosen.
     */
    private ArrayList<String> getSelectedValues() {
        ArrayList<String> values = new ArrayList<>();
        for (SelectVo vo : adapter.getData()) {
            if (vo.isSelect()) {
                values.add(vo.getValue());
            }
        }
        return values;
    }
}

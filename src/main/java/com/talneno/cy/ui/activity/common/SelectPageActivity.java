/*
 * Single-choice list screen that closes as soon as one item is tapped. The factories put a title,
 * a serializable SelectVo list and an optional start index into the Intent. initData turns that
 * index into a highlighted value on the adapter. A tap records the item's value on the adapter and
 * returns the item, its label and its value as the result.
 */
package com.talneno.cy.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talneno.cy.R;
import com.talneno.cy.ui.adapter.SelectPageAdapter;
import com.talneno.cy.ui.vo.SelectVo;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import app.aop.SingleClick;
import app.base.BaseActivity;

public final class SelectPageActivity extends BaseActivity {
    private SelectPageAdapter adapter;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    public static Intent createIntent(Activity context, String title, List<SelectVo> datas) {
        // An index of -1 means no row starts highlighted.
        return createIntentWithIndex(context, title, datas, -1);
    }

    public static Intent createIntentWithIndex(Activity context, String title, List<SelectVo> datas, int index) {
        return new Intent(context, SelectPageActivity.class).putExtra("title", title).putExtra("datas", (Serializable) datas).putExtra("index", index);
    }


    @Override
    public void initData() {
        getTitleBar().setTitle(
                getString("title"));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        final List<SelectVo> datas = (List<SelectVo>) getIntent().getSerializableExtra("datas");
        int index = getInt("index", -1);
        adapter = new SelectPageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Any index outside 0 to size minus 1, including the default -1, passes null so nothing is
        // highlighted; e.g. index 2 in a five-item list highlights item 2's value.
        adapter.setNewData(datas);
        // The highlight is keyed by value string, not by position.
        // 标出传入位置的当前选择
        adapter.setSelectedValue(index >= 0 && index < datas.size() ? datas.get(index).getValue() : null);
        // The lambda's own adapter argument is passed on but not used; onSelected works through
        // the field.
        adapter.setOnItemClickListener((adapter, view, position) -> onSelected(adapter, view, position));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    /**
     * Sets the adapter's selected value from the tapped item, then reads it back as "id"; "vo"
     * carries the whole item and "name" its label.
     */
    private void onSelected(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.setSelectedValue(this.adapter.getItem(position).getValue());
        Intent intent = new Intent();
        intent.putExtra("vo",this.adapter.getItem(position));
        intent.putExtra("name", this.adapter.getItem(position).getLabel());
        intent.putExtra("id", this.adapter.getSelectedValue());
        setResult(RESULT_OK, intent);
        // Finishes straight after setting the result, so no confirm step follows a tap.
        finish();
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
}

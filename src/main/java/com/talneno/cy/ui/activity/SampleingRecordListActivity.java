/*
 * Shows a paged, searchable list of sampling records. The first load in initData, each change to
 * the search text, pull-to-refresh and load-more all go through loadRecords. loadRecords builds a
 * JSON body of param, current and size and posts it. The anonymous callback replaces the list for
 * page 1, appends for later pages, and sets the refresh layout's no-more-data state. pageIndex is
 * shared between these paths: onLoadMore raises it before the request, and a non-zero response
 * code on a later page steps it back. Tapping a row opens that record's detail by its id.
 */
package com.talneno.cy.ui.activity;

import app.base.BaseListAdapter;
import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.http.api.SampleingRecordListBeanApi;
import com.talneno.cy.http.model.HttpListData;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import cn.hutool.core.util.ReUtil;

import java.util.List;

import app.action.StatusAction;
import app.base.BaseActivity;
import app.widget.SpaceItemDecoration;
import app.ui.adapter.SamplingRecordAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class SampleingRecordListActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        StatusAction,
        BaseListAdapter.OnItemClickListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private  SmartRefreshLayout refreshLayout;
    private  WrapRecyclerView recyclerView;
    private  SamplingRecordAdapter adapter;
    private  EditText searchEdit;

    private  String entName;
    /**
     * pageIndex is the 1-based page last requested. pageSize is set to 10 in initData and never
     * changes afterwards.
     */
    private int pageIndex, pageSize;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SampleingRecordListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initData() {
        entName = getString("entName");
        pageIndex = 1;
        pageSize = 10;
        // The loading state set here is cleared by showComplete, which runs first in both
        // onSucceed and onFail.
        showLoading();
        loadRecords(pageIndex, pageSize, "");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        titleBar.setTitle("采样记录列表");
        adapter = new SamplingRecordAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        searchEdit.setHint("请输入样品名称");

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit resets to page 1 and sends a request at once, so typing three
                // characters sends three requests. A text of only spaces is non-empty, but trims
                // to "" and so loads without a filter.
                pageIndex = 1;
                if (!TextUtils.isEmpty(s.toString())) {
                    loadRecords(pageIndex, pageSize, s.toString().trim());
                } else {
                    loadRecords(pageIndex, pageSize, "");
                }
            }
        });
    }

    /**
     * A null or empty search leaves param as an empty object, so no filter is applied. For
     * example, page 2 with no search sends param {}, current 2 and size 10.
     */
    public void loadRecords(int page, int size, String search) {

        JSONObject requestJson = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // A search that matches the character class is sent as sampleName, and anything else
            // is sent as sampleId. An ASCII-only entry such as 12345 falls outside every range in
            // the class, so it is sent as sampleId.
            if (!TextUtils.isEmpty(search)) {
                //判断是否包含中文字符
                if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                        search)) {
                    jsonObject.put("sampleName", search);
                } else {
                    jsonObject.put("sampleId", search);
                }
            }
            requestJson.put("param", jsonObject);
            requestJson.put("current", page);
            requestJson.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new SampleingRecordListBeanApi())
                .json(requestJson.toString())
                .request(new HttpCallback<HttpListData<SampleingRecordListBeanApi.RowBean>>(this) {

                    // 重新加载指定页
                    private void retryLoad(int retryPage, int retrySize, StatusLayout layout) {
                        showLoading();
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            loadRecords(retryPage, retrySize, searchEdit.getText().toString());
                        } else {
                            loadRecords(retryPage, retrySize, null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // pageIndex is left unchanged here, and the retry reloads the same page
                        // and size that failed.
                        showError((layout) ->  {retryLoad(page, size, layout);} );
                    }

                    @Override
                    public void onSucceed(HttpListData<SampleingRecordListBeanApi.RowBean> result) {
                        showComplete();
                        // A non-zero code hides loading and ends a load-more, whose page is asked
                        // for again next time. The list is left as it was and no retry is offered.
                        if (result.getCode() != 0) {
                            if (page > 1) {
                                refreshLayout.finishLoadMore(false);
                                pageIndex = page - 1;
                            }
                            return;
                        }
                        // A first page always clears the adapter, its last-page flag and the
                        // no-more-data state before adding rows, so a refresh or a new search
                        // starts from an empty list.
                        if (page == 1) {
                            adapter.clearData();
                            adapter.setLastPage(false);
                            refreshLayout.setNoMoreData(false);
                            if (result.getData() == null || result.getData().getItems() == null || result.getData().getItems().size() == 0) {
                                // 没有数据
                                showComplete();
                            }
                            // rows is null when data is null, so a null body, a null item list and
                            // an empty list all add nothing and leave the list empty.
                            List<SampleingRecordListBeanApi.RowBean> rows = result.getData() == null ? null : result.getData().getItems();
                            if (rows != null && rows.size() > 0){
                                adapter.addData(rows);
                            }
                        } else {
                            // Later pages are appended after the rows already in the adapter and
                            // never replace them.
                            List<SampleingRecordListBeanApi.RowBean> rows = result.getData() == null ? null : result.getData().getItems();
                            if (rows != null && rows.size() > 0){
                                adapter.addData(rows);
                            }
                            // Once the server reports the last page, the adapter's lastPage flag
                            // is set and passed to setNoMoreData. Page 1 resets it.
                            refreshLayout.finishLoadMore();
                            // 如果没有更多数据
                            if (result.getData() == null || result.getData().isLastPage()) {
                                adapter.setLastPage(true);
                                refreshLayout.setNoMoreData(adapter.isLastPage());
                            }
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex is incremented before the call, so after page 1 the next request asks for page
        // 2. null and "" both mean no filter in loadRecords.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadRecords(++pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadRecords(++pageIndex, pageSize, null);
        }
    }

    /**
     * 加载采样记录进行详情
     *
     * @param recyclerView
     * @param itemView
     * @param position     the position of the item view in the adapter.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped row's id is passed to the detail screen, which loads the record by that id.
        ProductSampleRecordInfoActivity.startWithId( getContext(), adapter.getItem(position).id);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // A refresh always reloads page 1 with the current search text. This matches the reset
        // that each edit to the search text performs.
        pageIndex = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadRecords(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadRecords(pageIndex, pageSize, null);
        }
        // finishRefresh is called right after the request is issued, not when its response arrives.
        this.refreshLayout.finishRefresh();
    }

    /**
     * Clicks on the title bar's right view are ignored.
     */
    @Override
    public void onRightClick(View v) {

    }

    //StatusAction 接口实现

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}

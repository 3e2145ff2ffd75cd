/*
 * Lists the sample products of one buyer enterprise page by page, and filters them by goods name
 * as the user types. The buyer comes from a serialized row in the launching intent. initData and
 * the text watcher load page 1, pull-to-refresh reloads it, and load-more asks for the next page.
 * Every load goes through loadProducts, which posts the buyer, the name filter, the page number
 * and the size, then either replaces the list (page 1) or appends to it. The pageIndex field is
 * shared by all these paths and is wound back when the server refuses a later page. Tapping a row
 * or the title's right icon opens the sample record screen for the same buyer.
 */
package com.talneno.cy.ui.activity;

import androidx.core.content.ContextCompat;
import app.base.BaseListAdapter;
import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import app.base.BaseActivity;
import app.widget.SpaceItemDecoration;
import com.talneno.cy.http.api.EntInfoBeanApi;
import com.talneno.cy.http.api.EntListBeanApi;
import com.talneno.cy.http.api.ProductListBeanApi;
import com.talneno.cy.http.model.HttpListData;
import app.action.StatusAction;
import app.ui.adapter.ProductListAdapter;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理界面
 */
public final class ProductListActivity extends BaseActivity implements StatusAction, OnRefreshLoadMoreListener, BaseListAdapter.OnItemClickListener {


    private TitleBar titleBar;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Holds the rows on screen; a page-1 response clears it and later pages append to it.
     */
    private ProductListAdapter adapter;

    /**
     * Buyer name and credit code sent as filters with every request; a blank value is left out of
     * the request body.
     */
    private String buyerUniscid;
    private String buyerEntName;

    /**
     * These static accessors take the activity as an argument; the request callbacks and the text
     * watcher reach its fields through them.
     */
    public static ProductListAdapter getAdapter(ProductListActivity productListActivity) {
        return productListActivity.adapter;
    }

    public static SmartRefreshLayout getRefreshLayout(ProductListActivity productListActivity) {
        return productListActivity.refreshLayout;
    }

    /**
     * Passes an EntInfoBeanApi row under "entInfos"; initData takes the buyer from its enterprise,
     * and clicks then open the enterprise variants of the record screen.
     */
    public static void startFromEntInfos(Context context, EntInfoBeanApi.RowBean  entInfoRow) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("entInfos", entInfoRow);
        context.startActivity(intent);
    }

    /**
     * Passes an EntListBeanApi row under "entInfo"; initData takes the buyer name and code
     * straight from it.
     */
    public static void startFromEntList(Context context, EntListBeanApi.RowBean entInfoBean) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("entInfo", entInfoBean);
        context.startActivity(intent);
    }

    /**
     * Also puts the row under "entInfo", so initData sets the buyer the same way as for
     * startFromEntList.
     */
    public static void startFromEntName(Context context, String entName, String uniscid, EntListBeanApi.RowBean entInfoBean) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("entName", entName);
        intent.putExtra("entUniscid", uniscid);
        intent.putExtra("entInfo", entInfoBean);
        context.startActivity(intent);
    }

    /**
     * 1-based page last asked for. initData, each text edit and each refresh reset it to 1, and
     * load-more raises it.
     */
    private int pageIndex;
    /**
     * Rows per request; initData sets it to 10.
     */
    private int pageSize;

    public static int getPageIndex(ProductListActivity productListActivity) {
        return productListActivity.pageIndex;
    }

    public static int getPageSize(ProductListActivity productListActivity) {
        return productListActivity.pageSize;
    }

    public static EditText getSearchEdit(ProductListActivity productListActivity) {
        return productListActivity.searchEdit;
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Either row may be null. If both are set, entInfoRow's name and code overwrite those from
     * entListRow because they are applied second.
     */
    private EntListBeanApi.RowBean entListRow;
    private EntInfoBeanApi.RowBean entInfoRow;
    @Override
    public void initData() {
        entListRow = (EntListBeanApi.RowBean) getSerializable("entInfo");
        entInfoRow = (EntInfoBeanApi.RowBean) getSerializable("entInfos");

        if (entListRow != null) {
            buyerEntName = entListRow.entName;
            buyerUniscid = entListRow.uniscid;
        }

        if (entInfoRow != null) {
            buyerEntName = entInfoRow.enterprise.entName;
            buyerUniscid = entInfoRow.enterprise.uniscid;
        }

        // searchEdit is read below, so initView must have run before this method.
        pageIndex = 1;
        pageSize = 10;
        // The loading state stays until the response or the failure handler calls showComplete.
        showLoading();

        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            loadProducts(pageIndex, pageSize, searchEdit.getText().toString().trim());
        } else {
            loadProducts(pageIndex, pageSize, "");
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        searchLayout = findViewById(R.id.ll_search);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        titleBar.setTitle("采样商品");
        titleBar.setRightIcon(R.drawable.ic_hand_record);
        adapter = new ProductListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(ProductListActivity.this);
        searchEdit.setHint("请输入商品名称");

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 新的搜索从第一页开始
                pageIndex = 1;
                // Every edit reloads page 1, so the results replace the list.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    loadProducts(ProductListActivity.getPageIndex(ProductListActivity.this), ProductListActivity.getPageSize(ProductListActivity.this), ProductListActivity.getSearchEdit(ProductListActivity.this).getText().toString().trim());
                } else {
                    // Emptying the box sends "", so the request carries no goodsName filter.
                    loadProducts(ProductListActivity.getPageIndex(ProductListActivity.this), ProductListActivity.getPageSize(ProductListActivity.this), "");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    /**
     * Pull-to-refresh clears the visible rows first, then reloads page 1.
     * Unlike initData, the text is sent untrimmed. An empty box sends null, which loadProducts
     * treats the same as "".
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        Timber.d("onRefresh");
        pageIndex = 1;
        // This empties the list while the request is still running; the page-1 response clears it
        // again before adding rows.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.clearData();
        }
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadProducts(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadProducts(pageIndex, pageSize, null);
        }
        // The refresh indicator stops as soon as the request is sent, not when the response
        // arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            // pageIndex is advanced before the request. A failed load keeps the increment; the
            // retry in onFail reuses the page number passed in.
            loadProducts(++pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadProducts(++pageIndex, pageSize, null);
        }
    }

    @Override
    public void onRightClick(View view) {
        // Opens the record screen with the buyer row that launched this list, using the starter
        // that matches the row's type.
        if (entListRow != null) {
            ProductSampleRecordActivity.startWithEntList(getContext(), entListRow);
        }
        if (entInfoRow != null) {
            ProductSampleRecordActivity.startWithEnterprise(getContext(), entInfoRow);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (entListRow != null) {
            // Passes the tapped product together with the same buyer row.
            ProductSampleRecordActivity.startWithProductEntList(getContext(), adapter.getItem(position), entListRow);
        }
        if (entInfoRow != null) {
            ProductSampleRecordActivity.startWithProductEnterprise(getContext(), adapter.getItem(position), entInfoRow);
        }
    }

    /**
     * Builds a body such as
     * {"param":{"buyerEntName":…,"buyerUniscid":…,"goodsName":"rice"},"current":2,"size":10}. A
     * blank name, code or product name is left out of param. A JSONException is printed, and the
     * request is still sent with whatever was built.
     */
    public void loadProducts(int pageIndex, int pageSize, String productName) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectParam = new JSONObject();
        try {
            if (!TextUtils.isEmpty(buyerEntName)) {
                jsonObjectParam.put("buyerEntName", buyerEntName);
            }
            if (!TextUtils.isEmpty(buyerUniscid)) {
                jsonObjectParam.put("buyerUniscid", buyerUniscid);
            }
            if (!TextUtils.isEmpty(productName)) {
                jsonObjectParam.put("goodsName", productName);
            }
            jsonObject.put("param", jsonObjectParam);
            jsonObject.put("current", pageIndex);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Inside the callback, pageIndex is this method's argument, not the field, so each
        // response acts on the page it asked for.
        PostRequest httpPostRequest = EasyHttp.post(this).api(
                new ProductListBeanApi()).json(jsonObject.toString());
        httpPostRequest.request(new HttpCallback<HttpListData<ProductListBeanApi.RowBean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpListData<ProductListBeanApi.RowBean> data) {
                // A non-zero code hides the loading state and ends a load-more; the list and empty
                // view are left untouched.
                showComplete();
                if (data.getCode() == 0) { //code返回0，表示成功
                    // Page 1 resets the list and both no-more-data flags, then shows either the
                    // rows or the empty-state message.
                    if (pageIndex == 1) {
                        ProductListActivity.getAdapter(ProductListActivity.this).clearData();
                        ProductListActivity.getAdapter(ProductListActivity.this).setLastPage(false);
                        ProductListActivity.getRefreshLayout(ProductListActivity.this).setNoMoreData(false);
                        if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                            showLayout(ContextCompat.getDrawable(ProductListActivity.this, R.drawable.status_order_ic), "该企业暂无商品，请手动添加", null);
                        }
                        if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                            ProductListActivity.getAdapter(ProductListActivity.this).addData(data.getData().getItems());
                        }
                    } else {
                        // An empty or absent page appends nothing but still ends the load-more.
                        if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                            ProductListActivity.getAdapter(ProductListActivity.this).addData(data.getData().getItems());
                        }
                        ProductListActivity.getRefreshLayout(ProductListActivity.this).finishLoadMore();
                        // A missing data object counts as the last page, which stops further
                        // load-more.
                        if (data.getData() == null || data.getData().isLastPage()) {
                            ProductListActivity.getAdapter(ProductListActivity.this).setLastPage(true);
                            ProductListActivity.getRefreshLayout(ProductListActivity.this).setNoMoreData(ProductListActivity.getAdapter(ProductListActivity.this).isLastPage());
                        }
                    }
                } else if (pageIndex > 1) {
                    // A refused later page ends the load-more and is asked for again next time.
                    ProductListActivity.getRefreshLayout(ProductListActivity.this).finishLoadMore(false);
                    // Example: load-more moved the field from 2 to 3; a refused page 3 sets it
                    // back to 2, so the next pull asks for page 3 again.
                    ProductListActivity.this.pageIndex = pageIndex - 1;
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // A failed later page ends the load-more; the retry below asks for it again.
                if (pageIndex > 1) {
                    ProductListActivity.getRefreshLayout(ProductListActivity.this).finishLoadMore(false);
                }
                // The retry reloads the page that failed, using the box's current text untrimmed.
                showError(statusLayout -> {
                    showLoading();
                    if (!TextUtils.isEmpty(getSearchEdit(ProductListActivity.this).getText().toString())) {
                        loadProducts(pageIndex, pageSize, getSearchEdit(ProductListActivity.this).getText().toString());
                    } else {
                        loadProducts(pageIndex, pageSize, null);
                    }
                });
            }
        });
    }
}

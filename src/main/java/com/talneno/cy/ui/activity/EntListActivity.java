/*
 * Shows a searchable list of enterprises loaded by a POST request, and a tap on a row opens the
 * product list for that enterprise, then closes this screen. initView binds the views and the
 * adapter. initData reads the "entName" extra, puts it in the search box, runs a first load when
 * it is non-empty, and then adds a text watcher that reloads on each edit. loadEnterprises drives
 * the status layout: it shows loading when the request starts, content on success, and an error
 * view whose retry searches again with the box's current text. Pull-to-refresh clears the list and
 * reloads; load-more does nothing because each result is marked as the last page.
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
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import app.action.StatusAction;
import app.base.BaseActivity;
import app.widget.SpaceItemDecoration;
import com.talneno.cy.http.api.EntListBeanApi;
import com.talneno.cy.http.model.HttpData;
import app.ui.adapter.EntListAdapter;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import java.util.List;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction , BaseListAdapter.OnItemClickListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EditText searchEdit;

    private EntListAdapter adapter;

    private String entName;

    /**
     * The extra key must stay "entName", since initData reads the same key. A null or empty name
     * means no list is loaded until the user types.
     */
    public static void start(Context context,String entName) {
          Intent intent = new Intent(context,EntListActivity.class);
          intent.putExtra("entName",entName);
          context.startActivity(intent);
    }

    /**
     * 调用接口获取企业列表
     */
    public  void loadEnterprises(String search){
         // The body always sends entType as an empty string and permit as true. The search key is
         // added only for non-empty text, so both null and "" send an unfiltered request.
         JSONObject object =  new JSONObject();
        try {
           if(!TextUtils.isEmpty(search)){
               object.put("search",search);
           }
            object.put("entType","");
            object.put("permit", true);
        }catch (JSONException e){
            // A JSON error is only printed, and the request is still sent with the keys already
            // put.
            e.printStackTrace();
        }

        EasyHttp.post(this).api(new EntListBeanApi()).json(object.toString()).request(new HttpCallback<HttpData<List<EntListBeanApi.RowBean>>>(this) {

            @Override
            public void onSucceed(HttpData<List<EntListBeanApi.RowBean>> listHttpData) {
                    showComplete();
                        // There are three outcomes. Code 0 with rows replaces the adapter data.
                        // Code 0 with an empty list clears it. A non-zero code or null data shows
                        // the error view.
                        if(listHttpData.getCode() == 0
                                && listHttpData.getData() != null && listHttpData.getData().size() > 0){
                            //状态显示正常内容
                            adapter.setData(listHttpData.getData());
                            // The whole result counts as one page, so the refresh footer is
                            // switched to no-more-data.
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }else if(listHttpData.getCode() ==0
                                && listHttpData.getData() != null && listHttpData.getData().size() == 0){
                            //无数据
                            adapter.clearData();
                            showComplete();
                        }else{
                            //数据异常
                            showError(layout -> {

                                // Retry reads the box at click time, not the original search
                                // argument, so text edited since the failure becomes the new
                                // query.
                                showLoading();
                                //显示重试之后， 点击重试重新加载数据
                                if(!TextUtils.isEmpty(searchEdit.getText().toString())){
                                    loadEnterprises(searchEdit.getText().toString());
                                }else{
                                    loadEnterprises(null);
                                }

                            });
                        }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
               showComplete();
                showError(layout -> {
                    showLoading();
                    //显示重试之后， 点击重试重新加载数据
                    if(!TextUtils.isEmpty(searchEdit.getText().toString())){
                        loadEnterprises(searchEdit.getText().toString());
                    }else{
                        loadEnterprises(null);
                    }
                });
            }

            @Override
            public void onStart(Call call) {
                // The loading view stays until onSucceed or onFail calls showComplete.
                showLoading();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {

        Timber.d("onRefresh");

        // The old rows are cleared before the request, so the list stays empty until the response
        // arrives.
        if(adapter.getData() !=null && adapter.getData().size() > 0){
            adapter.clearData();
        }
        if(!TextUtils.isEmpty(searchEdit.getText().toString())){
            loadEnterprises(searchEdit.getText().toString());
        }else{
            loadEnterprises(null);
        }
        //刷新结束
        refreshLayout.finishRefresh();
    }

    /**
     * Nothing to page through, because onSucceed always marks the result as the last page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initData() {
         entName = getString("entName");
        // The text is set before the watcher is added, so seeding the box does not start a second
        // load.
        searchEdit.setText(entName);
        if(!TextUtils.isEmpty(entName)){
            loadEnterprises(entName);
        }else {
            showComplete();
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    //刷新列表重新搜索企业
                if(!TextUtils.isEmpty(s.toString())){
                    loadEnterprises(s.toString());
                }
            }
        });

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        titleBar.setTitle("企业列表");
        adapter = new EntListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        searchEdit.setHint("请输入企业名称或信用代码");
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
          // The tapped row's item is passed to the product list, and this screen finishes, so Back
          // skips the enterprise list.
          ProductListActivity.startFromEntList(getContext(),adapter.getItem(position));
        finish();
    }
}

/*
 * Shows a paged list of rows fetched over HTTP, with pull-to-refresh and load-more driven by the
 * refresh layout. pageIndex and pageSize are the shared paging state. initData starts at page 1
 * with 10 rows, onRefresh clears the adapter and reloads page 1, and onLoadMore advances the page
 * before requesting it. In its callback, loadData appends rows, closes the load-more gesture,
 * marks the last page, or rolls pageIndex back on failure, and it hides the loading indicator at
 * the end of both outcomes.
 */
package app.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.http.api.ListDataApi;
import com.talneno.cy.http.model.HttpData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.base.BaseListAdapter;
import app.ui.adapter.ListItemAdapter;
import timber.log.Timber;

public final class ListFragment extends BaseAppFragment<BaseActivity>
        implements OnRefreshLoadMoreListener,
        BaseListAdapter.OnItemClickListener {


    public static ListFragment newInstance() {
        return new ListFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private ListItemAdapter adapter;

    /**
     * Page number of the most recently requested page, starting at 1; onFail lowers it again when
     * a later page fails.
     */
    private int pageIndex;
    private int pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);

        adapter = new ListItemAdapter(getAttachContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // 清空列表，加载第一页列表数据
        adapter.clearData();
        pageIndex=1;
        loadData(pageIndex, pageSize);
        // The refresh gesture is closed right away, not when the page-1 response arrives. Page-1
        // responses never call finishLoadMore.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment both logs and advances pageIndex, so after page 2 the request asks for
        // page 3.
        Timber.d("loadmore %s",++pageIndex);
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        toastText(adapter.getItem(position).getFzr());
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     *  加载数据，分页获取更多数据
     */
    private void loadData(int page, int rows) {
        Timber.d("start post data");
        showLoading();
        EasyHttp.post(this)
                .api(new ListDataApi()
                        .setPage(page)// 页码
                        .setRows(rows)// 每页个数
                        .setPlatetype("2")
                        .setSort("2"))
                .request(new HttpCallback<HttpData<List<ListDataApi.RowBean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page ends the load-more and is asked for again next time.
                        if (page > 1) {
                            refreshLayout.finishLoadMore();
                            // For example, if page 3 fails, pageIndex goes back to 2 and the next
                            // load-more increments it to 3 again.
                            pageIndex = page - 1;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<ListDataApi.RowBean>> data) {
                        Timber.d("Hello %s", data.getMessage());

                        if(data.isSuccess()){
                            if (data.getData() != null && data.getData().size() > 0) {
                                adapter.addData(data.getData());
                            }

                            if (page > 1) {
                                refreshLayout.finishLoadMore();
                            }
                        }else {
                            // An unsuccessful reply for a later page is taken as the end of the
                            // list: load-more is closed and the layout is told there is no more
                            // data. For page 1, only the loading indicator is hidden.
                            if(page!=1){
                                refreshLayout.finishLoadMore();
                                adapter.setLastPage(true);
                                refreshLayout.setNoMoreData(adapter.isLastPage());
                            }
                        }
                        hideLoading();
                    }
                });
    }

}

/*
 * Shows a paged, searchable list of sample records, always requested with a fixed testConclusion
 * of "0", and writes the server's total into the host activity's first tab title. All loading goes
 * through loadList, which is called by search-text changes, pull-to-refresh, load-more,
 * RefreshSampleEvent, the error-view retry and a successful delete. The currentPage field is the
 * shared paging state: onLoadMore raises it, every other entry point resets it to 1, and a refused
 * later page rolls it back. QR scan results are written into the search box, so they reach
 * loadList through the TextWatcher. DeleteSampleEvent asks for confirmation before
 * deleteSampleData posts the delete and reloads page 1.
 */
package app.ui.fragment;

import lib.base.BaseDialog;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import timber.log.Timber;
import common.toast.ToastUtils;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.DeleteSampleDataApi;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.http.model.HttpListData;
import com.talneno.cy.ui.activity.CheckTodoTabActivity;
import com.talneno.cy.ui.activity.FoodSampleCheckResultRecordActivity;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import app.action.StatusAction;
import app.aop.Permission;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.event.DeleteSampleEvent;
import app.event.RefreshSampleEvent;
import app.manager.CacheManager;
import app.widget.SpaceItemDecoration;
import app.ui.adapter.WaitingCheckAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.TipDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class WaitingCheckListFragment extends BaseAppFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction,
        BaseListAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private WaitingCheckAdapter adapter;

    private ImageView scanButton;
    private EditText searchEdit;
    /**
     * The last page requested, counted from 1, and read by onLoadMore to pick the next page.
     */
    private int currentPage;

    /**
     * Set to 10 in initData and sent as the request's "size" on every call.
     */
    private int pageSize;
    private int pendingCount;
    private StatusLayout statusLayout;
    private UserInfoApi.UserBean user;
    /**
     * The enterprise entry whose defaultFlag is "1"; it stays null when the cached user has no
     * such entry.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * The name sent to the adapter and used as deleteBy; it stays null when no enterprise or
     * identity branch matches.
     */
    private String userName;

    public static WaitingCheckListFragment newInstance() {
        return new WaitingCheckListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_state_list;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 与父类的默认值相反
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        searchEdit = findViewById(R.id.et_search);
        scanButton = findViewById(R.id.iv_scan);
        scanButton.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入企业名称或信用代码或抽样单编号");
        // The search runs from the TextWatcher on every edit, so typing, clearing and scanner
        // setText calls all trigger it.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The page is reset before any branch, so even text that sends no request leaves
                // the next load-more starting from page 2.
                currentPage = 1;
                // The emptiness check is on untrimmed text, so whitespace-only input reaches the
                // pattern checks as an empty trimmed string.
                if (!TextUtils.isEmpty(s.toString())) {
                    //是否包含中文汉字
                    boolean b = ReUtil.contains("[\u2E80-\u2EFF\u2F00-\u2FDF\u31C0-\u31EF\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF" +
                            "\uD840\uDC00-\uD869\uDEDF\uD869\uDF00-\uD86D\uDF3F\uD86D\uDF40-\uD86E\uDC1F\uD86E\uDC20-\uD873\uDEAF\uD87E\uDC00-\uD87E\uDE1F]", s.toString().trim());
                    if (b) {
                        loadList(currentPage, pageSize, s.toString().trim());
                    } else if (!b) {//不包含中文汉字的情况
                        //检查是否为信用代码
                        if (CreditCodeUtil.isCreditCode(s.toString().trim())) {
                            //是信用代码
                            loadList(currentPage, pageSize, s.toString().trim());
                        } else {
                            // Input that matches none of the three checks sends no request, and
                            // the list keeps its previous rows.
                            if (s.toString().trim().startsWith("K360") && s.toString().trim().length() == 21) {
                                //是抽样单编号
                                loadList(currentPage, pageSize, s.toString().trim());
                            }
                        }
                    }
                } else {//输入为空时查询全部
                    loadList(currentPage, pageSize, "");
                }


            }
        });
        // This fragment is passed in as the OnRefreshLoadMoreListener; onLoadMore handles load-more
        // and onRefresh handles refresh.
        refreshLayout.setOnRefreshLoadMoreListener(this);


        // Paired with the unregister call in onDestroy, so events stop when the fragment goes away.
        EventBus.getDefault().register(this);

        setOnClickListener(scanButton);

    }

    @Override
    public void initData() {
        // Reads the user cached under "USER_BEAN"; a missing cache leaves entInfo and userName
        // null.
        user = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (user != null && user.getEntInfoVoList() != null && user.getEntInfoVoList().size() != 0) {
            // The loop does not stop at the first match, so when several entries carry defaultFlag
            // "1" the last one wins.
            for (int i = 0; i < user.getEntInfoVoList().size(); i++) {
                if (user.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfo = user.getEntInfoVoList().get(i);
                }
            }
        }
        if (entInfo != null) {
            // jobType "1" takes the director's name; otherwise employeeIdentity "1" or "2" takes
            // the entry's own name, and any other identity leaves userName null.
            if (entInfo.getJobType().equals("1")) {
                userName = entInfo.getDirector();
            } else if (entInfo.getEmployeeIdentity().equals("1")) {
                userName = entInfo.getName();
            } else if (entInfo.getEmployeeIdentity().equals("2")) {
                userName = entInfo.getName();
            }
        }

        // The adapter and item listener exist with or without a default enterprise.
        adapter = new WaitingCheckAdapter(getAttachActivity(), userName);
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);

        // Paging starts at 1 with 10 rows, and showLoading covers the view until the first
        // response calls showComplete.
        currentPage = 1;
        pageSize = 10;
        showLoading();
        loadList(currentPage, pageSize, "");
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // The page is raised before the request; the refused-response branch in loadList lowers it
        // again.
        currentPage = currentPage + 1;
        // Load-more reuses the trimmed search text as it stands, without the pattern checks the
        // TextWatcher applies.
        loadList(currentPage, pageSize, searchEdit.getText().toString().trim());

    }

    /**
     * Pull-to-refresh reloads page 1 with the trimmed search text.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        Timber.d("onRefresh");
        currentPage = 1;
        loadList(currentPage, pageSize, searchEdit.getText().toString().trim());
        // finishRefresh is called right after the request is sent, not when the response arrives.
        refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(RefreshSampleEvent event) {
        // Repeats the TextWatcher's classification on the current box text, so an external refresh
        // keeps the active filter.
        currentPage = 1;
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            //输入为空时查询全部
            loadList(currentPage, pageSize, "");
        } else {
            //是否包含中文汉字
            boolean b = ReUtil.contains("[\u2E80-\u2EFF\u2F00-\u2FDF\u31C0-\u31EF\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF" +
                    "\uD840\uDC00-\uD869\uDEDF\uD869\uDF00-\uD86D\uDF3F\uD86D\uDF40-\uD86E\uDC1F\uD86E\uDC20-\uD873\uDEAF\uD87E\uDC00-\uD87E\uDE1F]", searchEdit.getText().toString().trim());
            if (b) {
                loadList(currentPage, pageSize, searchEdit.getText().toString().trim());
            } else if (!b) {//不包含中文汉字的情况
                //检查是否为信用代码
                if (CreditCodeUtil.isCreditCode(searchEdit.getText().toString().trim())) {
                    //是信用代码
                    loadList(currentPage, pageSize, searchEdit.getText().toString().trim());
                } else {
                    if (searchEdit.getText().toString().trim().startsWith("K360") && searchEdit.getText().toString().trim().length() == 21) {
                        //是抽样单编号
                        loadList(currentPage, pageSize, searchEdit.getText().toString().trim());
                    }
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleDeleteEvent(DeleteSampleEvent event) {
        // Deletion only starts from the dialog's confirm button; cancel does nothing and the list
        // is left as it is.
        new ConfirmDialog.Builder(getAttachActivity())
                .setTitle("提示")
                .setMessage("确定要删除该抽样数据吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new ConfirmDialog.SelectDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The event's id and the resolved userName become the delete request's id
                        // and deleteBy.
                        deleteSampleData(event.id, userName, event.position);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })

                .show();

    }

    @Override
    public void onDestroy() {
        // This runs before super.onDestroy so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds {"param":{"entName":search,"testConclusion":"0"},"current":page,"size":size}; entName
     * is left out when search is null or empty, so both values ask for every record.
     */
    private void loadList(int currentPage1, int pageSize1, String search) {


        JSONObject jsonObjectParent = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            if (!TextUtils.isEmpty(search)) {
                jsonObject1.put("entName", search);
            }
            jsonObject1.put("testConclusion", "0");
            jsonObjectParent.put("param", jsonObject1);
            jsonObjectParent.put("current", currentPage1);
            jsonObjectParent.put("size", pageSize1);

        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were set.
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new FoodCheckResultListBeanApi())
                .json(jsonObjectParent.toString())
                .request(new HttpCallback<HttpListData<FoodCheckResultListBeanApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<FoodCheckResultListBeanApi.RowBean> result) {
                        showComplete();
                        // A non-zero code on page 1 only hides the loading view and leaves the
                        // existing rows in place.
                        if (result.getCode() == 0) {
                            if (result.getData() != null && result.getData().getTotal() >= 0) {
                                //待检测tab提示更新
                                ((CheckTodoTabActivity) getAttachActivity()).updateTabTitle(0, "待检测" + "(" + result.getData().getTotal() + ")");
                            }

                            // Page 1 replaces the list and clears the no-more-data flag, so a
                            // fresh search can load more again after an earlier last page.
                            if (currentPage1 == 1) {
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                // The empty view is shown when data or items are null or empty;
                                // rows are added only when items are present.
                                if (result.getData() == null || result.getData().getItems() == null ||
                                        result.getData().getItems().size() == 0) {
                                    showEmpty();

                                }

                                if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());

                                }


                            } else {
                                if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());
                                }

                                // Load-more is finished before the last-page check, so the footer
                                // stops spinning whether or not more pages remain.
                                refreshLayout.finishLoadMore();

                                // A null data body is treated as the last page, which stops
                                // further load-more calls.
                                if (result.getData() == null || result.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());

                                }


                            }
                        } else if (currentPage1 > 1) {
                            // A refused later page ends the load-more and is asked for again next time.
                            refreshLayout.finishLoadMore(false);
                            // For example, a refused page 3 sets currentPage to 2, so the next
                            // onLoadMore raises it to 3 again.
                            currentPage = currentPage1 - 1;
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // The error view's retry asks again for the page and size captured by this
                        // callback.
                        showError(l -> retry(currentPage1, pageSize1,l));
                    }



                    // The retry re-reads the search box when it runs; empty text becomes null,
                    // which loadList treats the same as "".
                    private void retry(int currentPage1, int pageSize1, StatusLayout statusLayout) {
                        showLoading();
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            loadList(currentPage1, pageSize1, searchEdit.getText().toString().trim());
                        } else {
                            loadList(currentPage1, pageSize1, null);
                        }
                    }

                    // Left empty, so list loads show no dialog at start, unlike deleteSampleData,
                    // which calls showDialog here.
                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Only the scan button is handled; setOnClickListener in initView routes its clicks here.
        if (view == scanButton) {
            requestCameraPermission();
        }


    }

    /**
     * The whole request sits inside the try, so if building the JSON throws, no delete is sent.
     */
    private void deleteSampleData(String sampleId, String deleteBy, int postion1) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", sampleId);
            jsonObj.put("deleteBy", deleteBy);
            EasyHttp.post(this)
                    .api(new DeleteSampleDataApi())
                    .json(jsonObj.toString())
                    .request(new HttpCallback<HttpData<DeleteSampleDataApi.DataBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<DeleteSampleDataApi.DataBean> result) {
                            // The dialog opened in onStart is closed on both success and failure.
                            hideDialog();
                            if (result.getCode() == 0) {
                                new TipDialog.Builder(getContext()).setIcon(R.drawable.tips_finish_ic).setMessage("删除成功").show();
                                // After a delete the list reloads page 1 with an empty search,
                                // whatever text is still in the search box.
                                currentPage = 1;
                                loadList(currentPage, pageSize, "");

                            } else {
                                new TipDialog.Builder(getContext()).setIcon(R.drawable.tips_error_ic).setMessage("删除失败").show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            hideDialog();
                            new TipDialog.Builder(getContext()).setIcon(R.drawable.tips_error_ic).setMessage("删除失败").show();

                        }

                        @Override
                        public void onStart(Call call) {
                            showDialog();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * {@link BaseListAdapter.OnItemClickListener}
     */

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the record screen for the row that was tapped, using the adapter's item at that
        // position.
        FoodSampleCheckResultRecordActivity.start(getContext(), adapter.getItem(position));


    }

    @Permission({Manifest.permission.CAMERA})
    private void requestCameraPermission() {
        // Launches the QR scanner through the host BaseActivity's result-callback overload, so
        // getContext must be a BaseActivity; the result goes to handleScanResult.
        Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);

        ((BaseActivity) getContext()).startActivityForResult(intent, this::handleScanResult);
    }

    /**
     * A result other than RESULT_OK, or a null intent, is ignored silently.
     */
    private void handleScanResult(int resultCode, Intent data) {
        // 接收二维码解析后返回的结果
        if (resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            Timber.d("result: %s", result);

            if (!TextUtils.isEmpty(result)) {
                // The branches are tried in order, and the first marker found decides how the code
                // is extracted.
                if (result.contains("uniscid=")) {
                    //截取获得信用代码
                    String substring = result.substring(result.lastIndexOf("uniscid="));
                    int start = substring.indexOf("=") + 1;
                    // A marker at the very end leaves nothing after "=", and the scan is dropped
                    // without a toast.
                    if (start < substring.length()) {
                        String regNO = substring.substring(start);
                        if (CreditCodeUtil.isCreditCode(regNO)) {
                            currentPage = 1;
                            // Setting the text fires the TextWatcher, which reloads page 1
                            // filtered by this code.
                            searchEdit.setText(regNO);
                        } else {
                            ToastUtils.show("未识别到正确的信用代码");

                        }
                    }
                } else if (result.contains("zch=")) {
                    //截取获得信用代码
                    String substring = result.substring(result.lastIndexOf("zch="));
                    int start = substring.indexOf("=") + 1;
                    if (start < substring.length()) {
                        String regNO = substring.substring(start);
                        if (CreditCodeUtil.isCreditCode(regNO)) {
                            currentPage = 1;
                            searchEdit.setText(regNO);
                        } else {
                            ToastUtils.show("未识别到正确的信用代码");

                        }
                    }

                } else if (result.contains("https://trace.example?regno=") || result.contains("http://203.0.113.10?regno=")) {

                    //截取获得主体码
                    String substring = result.substring(result.lastIndexOf("regno="));
                    int start = substring.indexOf("=") + 1;
                    if (start < substring.length()) {
                        String regNO = substring.substring(start);
                        if (CreditCodeUtil.isCreditCode(regNO)) {
                            currentPage = 1;
                            searchEdit.setText(regNO);
                        } else {
                            ToastUtils.show("未识别到正确的主体码");

                        }
                    }

                } else if (result.contains(AppConfig.SAMPLE_QR_URL)) {
                    //截取获得抽样编码
                    Uri uri = Uri.parse(result);
                    String queryParameter = uri.getQueryParameter("samplecode");
                    Timber.d("sampleCode：%s", queryParameter);
                    currentPage = 1;
                    // The code is set without validation, so the TextWatcher loads only if it
                    // passes one of its checks, such as starting with "K360" and being 21
                    // characters long.
                    searchEdit.setText(queryParameter);


                }


            } else {
                // Shown only when the scan returns an empty string; a non-empty string that
                // matches no branch does nothing.
                toast("扫描二维码类型错误");
            }


        }
    }
}

/*
 * Shows the enterprises tied to the logged-in user and lets the user switch which one is the
 * default. initData fetches the user info and puts its enterprise list into a quick adapter, whose
 * rows show a check mark on the current default; pull-to-refresh and the error view's retry run
 * the same fetch again. Tapping a non-default row opens a confirm dialog. Confirming posts a
 * token-switch request, and its result replaces the Authorization header, the in-memory login and
 * the cached login before the rows are re-flagged, event 24 is posted and the screen closes a
 * second later. The scan icon, once camera permission is granted, opens a capture screen whose
 * valid result goes into the search box and starts a refresh.
 */
package com.talneno.cy.ui.management.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import lib.base.BaseDialog;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import app.action.StatusAction;
import app.aop.Permission;
import com.talneno.cy.app.AppApplication;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.widget.SpaceItemDecoration;
import app.event.MessageEvent;
import com.talneno.cy.http.api.LoginApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.ui.adapter.holder.BaseRecyclerHolder;
import app.ui.dialog.ConfirmDialog;
import com.talneno.cy.ui.management.api.SwitchTokenApi;
import com.talneno.cy.util.CheckUtils;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Row taps are handled by the listener set on the quick adapter in initView; the BaseListAdapter
 * onItemClick below has an empty body.
 */
public final class EntListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseListAdapter.OnItemClickListener {

    /**
     * Fallback for selectType when the starting intent has none; it is the only value that makes
     * initView set the switch title.
     */
    public static final int DEFAULT_SELECT_TYPE = 0;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanView;

    private BaseQuickAdapter<UserInfoApi.UserBean.EntInfoVo, BaseRecyclerHolder> adapter;

    // 接口page
    private int pageNum;
    private int pageSize;


    /**
     * Built on the first tap of a non-default row and reused after that, so its confirm listener
     * reads the switchTo field instead of capturing the tapped item.
     */
    private ConfirmDialog.Builder dialog;
    /** The enterprise last tapped, which the one cached dialog switches to. */
    private UserInfoApi.UserBean.EntInfoVo switchTo;

    /**
     * Read from the starting intent's extras in initView, together with barcode and proDate.
     */
    private int selectType;
    private String barcode;
    private String proDate;

    /**
     * Builds an explicit intent that carries no extras.
     */
    public static Intent getStartIntent(Activity activity){
        return new Intent(activity, EntListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // With no selectType extra this is DEFAULT_SELECT_TYPE (0), which sets the title below.
        selectType = getInt("selectType", DEFAULT_SELECT_TYPE);
        barcode = getString("barcode");
        proDate = getString("proDate");

        if (selectType == 0) {
            getTitleBar().setTitle("企业切换");
        }


        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanView = findViewById(R.id.iv_scan);
        // The search row is hidden, and loadEntList does not filter by the search text.
        searchLayout.setVisibility(View.GONE);

        // Load-more is switched off, so the only list gesture offered is pull-to-refresh, which
        // reaches onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setOnClickListener(scanView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BaseQuickAdapter<UserInfoApi.UserBean.EntInfoVo, BaseRecyclerHolder>(
                R.layout.adapter_ent_item) {
            @Override
            public void convert(BaseRecyclerHolder helper, UserInfoApi.UserBean.EntInfoVo item) {
                // 为item中的view赋值
                helper.setText(R.id.tv_name, item.getEntName());
                // An entType of "1", "2" or "3" picks the orange 生产, blue 流通 or green 餐饮 tag. Any
                // other value leaves the tag view as it was last bound.
                if (item.getEntType().equals("1")) {
                    helper.setBackgroundRes(R.id.tv_ent_type, R.drawable.shape_tag_round_light_orenge);
                    helper.setTextColor(R.id.tv_ent_type, R.color.lightOrenge);
                    helper.setText(R.id.tv_ent_type, "生产");
                } else if (item.getEntType().equals("2")) {
                    helper.setBackgroundRes(R.id.tv_ent_type, R.drawable.shape_tag_round_deep_blue);
                    helper.setTextColor(R.id.tv_ent_type, R.color.deepBlue);
                    helper.setText(R.id.tv_ent_type, "流通");
                } else if (item.getEntType().equals("3")) {
                    helper.setBackgroundRes(R.id.tv_ent_type, R.drawable.shape_tag_round_green);
                    helper.setTextColor(R.id.tv_ent_type, R.color.lightGreen);
                    helper.setText(R.id.tv_ent_type, "餐饮");
                }
                helper.setText(R.id.tv_type, String.format("职位类型：%s",item.getJobTypeName()));
                helper.setText(R.id.tv_uniscid, String.format("注册号：%s",item.getUniscid()));
                helper.setText(R.id.tv_address, String.format("地址：%s",item.getBusinessAddr()));
                // The check mark shows only when defaultFlag is exactly "1". A null flag hides it,
                // because the constant is the receiver of equals.
                helper.setVisible(R.id.iv_selected, "1".equals(item.getDefaultFlag()));
            }
        };
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(1)
        );
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                UserInfoApi.UserBean.EntInfoVo entInfo =
                        (UserInfoApi.UserBean.EntInfoVo) adapter.getItem(position);

                // Tapping the current default only shows a toast; no dialog opens and no request
                // is sent.
                if ("1".equals(entInfo.getDefaultFlag())) {
                    toast("已是默认企业！");
                } else {
                    // Stored before show() so the shared dialog switches to this row, not to the
                    // row that was tapped first.
                    switchTo = entInfo;
                    if (dialog == null) {
                        dialog = new ConfirmDialog.Builder(EntListActivity.this)
                                .setTitle("提示")
                                .setMessage("确定切换企业？")
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new ConfirmDialog.SelectDialogListener() {
                                    @Override
                                    public void onCancel(BaseDialog baseDialog) {

                                    }

                                    @Override
                                    public void onConfirm(BaseDialog baseDialog) {
                                        // 切换企业
                                        switchEnt(switchTo.getCipherId());

                                    }
                                });
                    }
                    dialog.show();
                }

            }
        });
    }

    /**
     * Asks the server for a token scoped to entId. It sends the username prefixed with
     * switchToken@ as mobile, the current access token as refresh token and a fixed Basic
     * authorization value. On success, EasyHttp calls made afterwards carry the new token.
     */
    private void switchEnt(String entId) {


        ArrayMap<String, String> queryMap = new ArrayMap<>();
        EasyHttp.post(this)
                .api(new SwitchTokenApi()
                        .setMobile("switchToken@" + AppApplication.getUserBean().getSysUser().getUsername())
                        .setAuthorization("Basic <CLIENT_CREDENTIALS>")
                        .setEntId(entId)
                        .setRefreshToken(AppApplication.getLoginBean().getAccess_token()))
                .request(new HttpCallback<HttpData<LoginApi.LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.LoginBean> data) {
                        if (data.isSuccess()) {
                            // 更新请求头
                            EasyConfig.getInstance().addHeader("Authorization", data.getData().getToken_type()
                                    + " " + data.getData().getAccess_token());
                            // 保存登录信息
                            AppApplication.setLoginBean(data.getData());
                            CacheManager.getInstance().put("LOGIN_BEAN", data.getData());
                            toast("切换企业成功");
                            // Rewrites each row's flag locally instead of reloading: the row whose
                            // cipher id equals entId gets "1" and all others get "0", which moves
                            // the check mark.
                            for (UserInfoApi.UserBean.EntInfoVo entInfo : adapter.getData()) {
                                entInfo.setDefaultFlag(entId.equals(entInfo.getCipherId()) ? "1" : "0");
                            }
                            adapter.notifyDataSetChanged();
                            // Posted after the login bean is stored, so subscribers that read
                            // AppApplication already see the switched login.
                            EventBus.getDefault().post(new MessageEvent(24));
                            // Closes after 1000 ms, so the toast and the moved check mark stay
                            // visible briefly.
                            postDelayed(() -> finish(), 1000);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Retrying from this error view sends the switch again.
                        showError(layout -> switchEnt(entId));
                    }
                });
    }

    @Override
    public void initData() {
        // loadEntList sends no paging parameters; the user info response brings the whole
        // enterprise list at once.
        pageNum = 1;
        pageSize = 10;
        loadEntList();
    }

    /**
     * Fetches the current user's info and replaces the rows with its enterprise list. A null body,
     * a null list or an empty list shows the empty state. A response whose isSuccess is false
     * leaves both the rows and the status view as they were.
     */
    public void loadEntList() {

        ArrayMap<String, String> queryMap = new ArrayMap<>();
        EasyHttp.get(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.UserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.UserBean> data) {
                        // Called before the result is checked, so the refresh header closes
                        // whatever the response holds.
                        refreshLayout.finishRefresh();
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().getEntInfoVoList() != null &&
                                    data.getData().getEntInfoVoList().size() > 0) {
                                // setNewData replaces the rows instead of appending, so repeated
                                // refreshes do not duplicate entries.
                                adapter.setNewData(data.getData().getEntInfoVoList());
                                showComplete();
                            } else {
                                showEmpty();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        // The retry shows the loading view before fetching again; the fetch's
                        // success or empty branch replaces it later.
                        showError(layout -> {
                            showLoading();
                            loadEntList();
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction's showLoading, showEmpty, showError and showComplete the view they
        // act on. It is assigned in initView, so those calls depend on initView having run.
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // Puts pageNum back at 1; the fetch itself reloads the full list.
        pageNum = 1;
        loadEntList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Runs the same full fetch; no page counter is advanced.
        loadEntList();
    }

    @Override
    public void onClick(View view) {
        // In initView, the only view registered through setOnClickListener is the scan icon.
        if (view == scanView) {
            requestCameraPermission();
        }
    }

    /**
     * The title bar's right action does nothing on this screen.
     */
    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * 扫码权限
     */
    @Permission(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((BaseActivity) this).startActivityForResult(new Intent(this, CaptureActivity.class),
                (resultCode, data) -> {
                    // A cancelled scan, or a result without data, is ignored without a message.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String result = data.getStringExtra("result_string");
                        // A code that fails CheckUtils.isValidCode only shows a toast. A valid one
                        // goes into the search box, and autoRefresh reaches onRefresh, which
                        // reloads the list.
                        if (CheckUtils.isValidCode(result)) {
                            searchEdit.setText(result);
                            refreshLayout.autoRefresh();
                        } else {
                            toast("扫描二维码类型错误");
                        }
                    }
                });
    }
}

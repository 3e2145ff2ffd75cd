/*
 * Shows a paged list of check results requested with checks set to 0, filtered by a search box,
 * and opens a detail screen when a row is tapped. Text edits, pull-to-refresh, load-more, reload
 * events and scan results all end in loadPage, which posts a JSON page request. On success it
 * replaces or appends adapter rows and writes the total into the attached tab activity's title.
 * pageIndex is shared state: fresh searches reset it to 1, load-more raises it, and a refused
 * later page lowers it again. Clicks pass through hand-built AspectJ advice: onClick drops rapid
 * repeats before onClickBody runs, and requestCameraPermission hands a ScanLaunchInvocation
 * closure to PermissionChecker, which reaches startScanner when it proceeds.
 */
package app.ui.fragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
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

import app.action.StatusAction;
import app.aop.ClickRecorder;
import app.aop.Permission;
import app.aop.PermissionChecker;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.widget.SpaceItemDecoration;
import app.event.RefreshSampleEvent;
import app.ui.adapter.WaitingVerifyAdapter;

import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.model.HttpListData;
import com.talneno.cy.ui.activity.CheckTodoTabActivity;
import com.talneno.cy.ui.activity.FoodSampleCheckResultVerifyActivity;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import java.lang.annotation.Annotation;

import app.base.BaseListAdapter;
import common.toast.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public final class WaitingVerifyListFragment extends BaseAppFragment<BaseActivity> implements
        OnRefreshLoadMoreListener,
        StatusAction, BaseListAdapter.OnItemClickListener {
    // Join point data for the woven click and permission advice
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * Filled by reflection on the first onClick and reused afterwards; cameraAnnotation below is
     * filled the same way on the first requestCameraPermission.
     */
    private static Annotation onClickAnnotation;
    private static JoinPoint.StaticPart cameraJoinPoint;
    private static Annotation cameraAnnotation;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EditText searchEdit;
    private ImageView scanButton;
    private WaitingVerifyAdapter listAdapter;

    private int filterState;
    /**
     * 1-based page number of the latest request; fresh searches reset it to 1, onLoadMore raises
     * it, and a refused later page lowers it again.
     */
    private int pageIndex;
    /**
     * Set to 10 in initView before the first load, and every request sends it unchanged.
     */
    private int pageSize;

    static {
        // Runs at class load, so both join points exist before the first onClick or
        // requestCameraPermission call.
        initJoinPoints();
    }

    /**
     * Builds the static parts that describe execution of onClick(View) and of
     * requestCameraPermission(); each call then pairs one with the live target and arguments
     * through Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WaitingVerifyListFragment.java", WaitingVerifyListFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "app.ui.fragment.WaitingVerifyListFragment", "android.view.View", "view",
                "", "void"), 287);
        cameraJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "requestCameraPermission", "app.ui.fragment.WaitingVerifyListFragment", "", "", "",
                "void"), 296);
    }

    public static WaitingVerifyListFragment newInstance() {
        return new WaitingVerifyListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_state_list;
    }

    @Override
    protected void initData() {
        Timber.d("加载审核页面");
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        searchEdit = findViewById(R.id.et_search);
        scanButton = findViewById(R.id.iv_scan);
        scanButton.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入企业名称或信用代码或抽样单编号");
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts at page 1. Non-empty trimmed text loads only if it contains a
                // character in the listed Unicode ranges, passes CreditCodeUtil.isCreditCode, or
                // starts with K360 and is exactly 21 characters long. Partial input such as "K36",
                // or a 20-character K360 string, sends no request.
                pageIndex = 1;
                if (!TextUtils.isEmpty(s.toString())) {
                    if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                            s.toString().trim())) {
                        loadPage(pageIndex, pageSize, s.toString().trim());
                    } else if (CreditCodeUtil.isCreditCode(s.toString().trim())) {
                        loadPage(pageIndex, pageSize, s.toString().trim());
                    } else if (s.toString().trim().startsWith("K360") && s.toString().trim().length() == 21) {
                        loadPage(pageIndex, pageSize, s.toString().trim());
                    }
                } else {
                    // A cleared box reloads the whole list, because loadPage leaves entName out
                    // for empty text.
                    loadPage(pageIndex, pageSize, "");
                }

            }
        });
        listAdapter = new WaitingVerifyAdapter(getAttachActivity());
        listAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Paired with the unregister in onDestroy, so onReloadEvent only runs while the fragment
        // is alive.
        EventBus.getDefault().register(this);//注册EventBus
        pageIndex = 1;
        // pageSize has to be set before the first loadPage below, because every request sends it.
        pageSize = 10;
        // The loading view stays up until onSucceed or onFail calls showComplete.
        showLoading();
        loadPage(pageIndex, pageSize, "");
        // Sends scan-button taps to onClick, which applies the click and permission advice.
        setOnClickListener(scanButton);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);//解绑
        super.onDestroy();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refresh) {
        Timber.d("onRefresh");

        // A pull-to-refresh reloads page 1 with the search text, as load-more and reload events do.
        pageIndex = 1;
        loadPage(pageIndex, pageSize, searchEdit.getText().toString().trim());
        // finishRefresh runs right after the request is queued, so the refresh indicator closes
        // before the response arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refresh) {
        // Raised before the request; if the server answers page 3 with a non-zero code, onSucceed
        // sets this back to 2.
        pageIndex += 1;
        loadPage(pageIndex, pageSize, searchEdit.getText().toString().trim());
    }

    /**
     * 收到刷新事件后，按当前搜索内容重新加载第一页
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadEvent(RefreshSampleEvent event) {
        // Uses the same acceptance rules as the text watcher, so search text that matches none of
        // the three forms sends no request on a reload event.
        pageIndex = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]", searchEdit.getText().toString().trim())) {
                loadPage(pageIndex, pageSize, searchEdit.getText().toString().trim());
            } else if (CreditCodeUtil.isCreditCode(searchEdit.getText().toString().trim())) {
                loadPage(pageIndex, pageSize, searchEdit.getText().toString().trim());
            } else if (searchEdit.getText().toString().trim().startsWith("K360") && searchEdit.getText().toString().trim().length() == 21) {
                loadPage(pageIndex, pageSize, searchEdit.getText().toString().trim());
            }
        } else {//搜索输入为空时，加载最新数据
            loadPage(pageIndex, pageSize, "");
        }

    }


    /**
     * 分页查询
     */
    private void loadPage(int current, int size, String entName) {
        //构造请求参数
        JSONObject jsonObject = new JSONObject();
        // Body shape: {"param":{"entName"?, "checks":0}, "current", "size"}; for example
        // loadPage(2, 10, "") sends {"param":{"checks":0},"current":2,"size":10}.
        JSONObject param = new JSONObject();
        try {
            // Empty or null entName leaves the key out, so the null passed by retry also means no
            // filter.
            if (!TextUtils.isEmpty(entName)) {
                param.put("entName", entName);
            }
            param.put("checks", 0);
            jsonObject.put("param", param);
            jsonObject.put("current", current);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new FoodCheckResultListBeanApi())
                .json(jsonObject.toString())
                .request(new HttpCallback<HttpListData<FoodCheckResultListBeanApi.RowBean>>(this) {
                    // Reloads the same page, keeping the current search text
                    private void retry(int retryCurrent, int retrySize, StatusLayout layout) {
                        // Retries the page number and size captured by the failed call, but reads
                        // the search text as it is now, not the entName first sent.
                        showLoading();
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            loadPage(retryCurrent, retrySize, searchEdit.getText().toString().trim());
                        } else {
                            loadPage(retryCurrent, retrySize, null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // The error view's retry action reruns this same page request through
                        // retry.
                        showError(layout -> retry(current, size, layout));
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpListData<FoodCheckResultListBeanApi.RowBean> data) {
                        showComplete();
                        // Only code 0 changes the list or the tab. Any other code only hides the
                        // loading view and ends a load-more.
                        if (data.getCode() == 0) {
                            // A total of 7, for example, sets tab 1 to "待审核(7)". The cast requires
                            // the attached activity to be a CheckTodoTabActivity.
                            if (data.getData() != null && data.getData().getTotal() >= 0) {
                                ((CheckTodoTabActivity) getAttachActivity()).updateTabTitle(1,
                                        new StringBuilder()
                                                .append("待审核(")
                                                .append(data.getData().getTotal())
                                                .append(")")
                                                .toString());
                            }
                            // Page 1 replaces the list and re-enables load-more; no items shows
                            // the empty view instead of rows.
                            if (current == 1) {
                                listAdapter.clearData();//刷新前先清空原有数据
                                listAdapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    listAdapter.addData(data.getData().getItems());
                                }
                            } else {
                                //加载更多
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    listAdapter.addData(data.getData().getItems());
                                }
                                // Later pages are appended; null data or a last-page flag marks
                                // the end, and setNoMoreData then stops further load-more.
                                refreshLayout.finishLoadMore();
                                if (data.getData() == null || data.getData().isLastPage()) {
                                    listAdapter.setLastPage(true);//加载更多完成
                                    refreshLayout.setNoMoreData(listAdapter.isLastPage());
                                }

                            }
                        } else if (current > 1) {
                            // A refused later page ends the load-more and is asked for again next time.
                            refreshLayout.finishLoadMore(false);
                            // For example, load-more raised pageIndex from 2 to 3; a refused page
                            // 3 sets it back to 2, so the next load-more asks for 3 again.
                            pageIndex = current - 1;
                        }


                    }
                });

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        try {
            // The join point carries this fragment as both this and target, and the clicked view
            // as its only argument; the recorder is the aspect's single instance, so its last time
            // and tag are shared by every advised click.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ClickRecorder recorder = ClickRecorder.aspectOf();
            ProceedingJoinPoint proceeding = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Looked up by the name "onClick" with a View parameter, so renaming or changing
                // that signature breaks this lookup.
                annotation = WaitingVerifyListFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAround(this, view, joinPoint, recorder, proceeding, (SingleClick) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only the scan button does anything here; taps on other views pass through the advice and are
     * then ignored.
     */
    private static final void onClickBody(WaitingVerifyListFragment fragment, View view, JoinPoint joinPoint) {
        if (view == fragment.scanButton) {
            fragment.requestCameraPermission();
        }
    }

    // Drops a repeated click on the same target within the configured interval
    private static final void onClickAround(WaitingVerifyListFragment fragment, View view, JoinPoint joinPoint,
                                            ClickRecorder recorder, ProceedingJoinPoint proceeding, SingleClick singleClick) {
        // The tag is the declaring class name, the method name and the arguments' toString values,
        // e.g. "app.ui.fragment.WaitingVerifyListFragment.onClick(<view>)".
        CodeSignature signature = (MethodSignature) proceeding.getSignature();
        String className = signature.getDeclaringType().getName();
        String methodName = signature.getName();
        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] args = proceeding.getArgs();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (i == 0) {
                builder.append(arg);
            } else {
                builder.append(", ");
                builder.append(arg);
            }
        }
        String tag = builder.append(")").toString();
        long currentTimeMillis = System.currentTimeMillis();
        // A click is dropped only when both the time and the tag match. With a value of 1000 and a
        // last accepted click at 5000 ms, a click on the same view at 5600 is dropped and one at
        // 6100 passes. Dropped clicks leave the recorder unchanged, so the window is measured from
        // the last accepted click.
        if (currentTimeMillis - ClickRecorder.getLastTime(recorder) < singleClick.value() && tag.equals(ClickRecorder.getLastTag(recorder))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // Recorded before the body runs, so a repeat that arrives while the body is still running
        // is already measured against this click.
        ClickRecorder.setLastTime(recorder, currentTimeMillis);
        ClickRecorder.setLastTag(recorder, tag);
        onClickBody(fragment, view, proceeding);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Passes the tapped row's item, read from the adapter by position, to the detail screen.
        FoodSampleCheckResultVerifyActivity.start(getContext(), listAdapter.getItem(position));

    }

    // Looked up by this name below; the camera permission is checked before the scanner opens
    @Permission("android.permission.CAMERA")
    private void requestCameraPermission() {
        try {
            // This join point has no arguments. The array order has to match what
            // ScanLaunchInvocation.run reads.
            JoinPoint joinPoint = Factory.makeJP(cameraJoinPoint, this, this);
            PermissionChecker checker = PermissionChecker.aspectOf();
            Object[] state = {this, joinPoint};
            // The returned join point's proceed runs the closure, which calls startScanner with
            // the fragment and join point from state.
            ProceedingJoinPoint proceeding = new ScanLaunchInvocation(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = cameraAnnotation;
            if (annotation == null) {
                // Reflective lookup by the name "requestCameraPermission"; renaming the method
                // breaks it.
                annotation = WaitingVerifyListFragment.class.getDeclaredMethod("requestCameraPermission").getAnnotation(Permission.class);
                cameraAnnotation = annotation;
            }
            // The scanner opens only if the checker proceeds on this join point.
            checker.aroundJoinPoint(proceeding, (Permission) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Public and static so ScanLaunchInvocation can call it. It requires the fragment's context to
     * be a BaseActivity, and the scan result comes back through handleScanResult.
     */
    public static final void startScanner(WaitingVerifyListFragment fragment, JoinPoint joinPoint) {
        ((BaseActivity) fragment.getContext())
                .startActivityForResult(new Intent(fragment.getAttachActivity(), CaptureActivity.class), (resultCode, data) ->
                        fragment.handleScanResult(resultCode, data));
    }

    /**
     * 处理扫码结果
     */
    private void handleScanResult(int resultCode, Intent data) {
        // Only an OK result with data is parsed; the decoded text is read from the "result_string"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final String receiverId = "result_string";
                String mTextViewResult = data.getStringExtra(receiverId);
                Timber.d("result: %s", mTextViewResult);
                if (!TextUtils.isEmpty(mTextViewResult)) {
                    //识别统一社会信用代码或主体码
                    if (mTextViewResult.contains("uniscid=")) {
                        // Takes the text from the last "uniscid=", then skips past its first '=';
                        // for example "x?uniscid=ABC" gives "uniscid=ABC", index 8, then "ABC". If
                        // nothing follows the '=', index equals the length and nothing happens.
                        String uniscid = mTextViewResult.substring(mTextViewResult.lastIndexOf("uniscid="));
                        final String EQUAL = "=";
                        int index = uniscid.indexOf(EQUAL) + EQUAL.length();
                        if (index < uniscid.length()) {
                            uniscid = uniscid.substring(index);
                            if (CreditCodeUtil.isCreditCode(uniscid)) {
                                //符合统一社会信用代码的码值
                                pageIndex = 1;
                                // setText fires the text watcher, which resets to page 1 and loads
                                // the list filtered by this code.
                                searchEdit.setText(uniscid);
                            } else {
                                ToastUtils.show("未识别到正确的信用代码");
                            }
                        }
                    } else if (mTextViewResult.contains("zch=")) {//识别工商注册号
                        // Read the same way as uniscid, from the last "zch=", and also checked
                        // with isCreditCode.
                        String uniscid = mTextViewResult.substring(mTextViewResult.lastIndexOf("zch="));
                        final String EQUAL = "=";
                        int index = uniscid.indexOf(EQUAL) + EQUAL.length();
                        if (index < uniscid.length()) {
                            uniscid = uniscid.substring(index);
                            if (CreditCodeUtil.isCreditCode(uniscid)) {
                                //符合统一社会信用代码的码值
                                pageIndex = 1;
                                searchEdit.setText(uniscid);
                            } else {
                                ToastUtils.show("未识别到正确的信用代码");
                            }
                        }
                    } else if (mTextViewResult.contains("https://gsy.amr.jiangxi.gov.cn?regno=")
                            || mTextViewResult.contains("http://203.0.113.10?regno=")) {//识别主体码
                        // Matches either of two fixed registration-link prefixes, then reads the
                        // value after the last "regno=" with the same parsing steps.
                        String uniscid = mTextViewResult.substring(mTextViewResult.lastIndexOf("regno="));
                        final String EQUAL = "=";
                        int index = uniscid.indexOf(EQUAL) + EQUAL.length();
                        if (index < uniscid.length()) {
                            uniscid = uniscid.substring(index);
                            if (CreditCodeUtil.isCreditCode(uniscid)) {
                                pageIndex = 1;
                                searchEdit.setText(uniscid);
                            } else {
                                ToastUtils.show("未识别到正确的主体码");
                            }
                        }

                    } else if (mTextViewResult.contains(AppConfig.SAMPLE_QR_URL)) {
                        //抽样单编号二维码
                        Uri uri = Uri.parse(mTextViewResult);
                        // Uses the samplecode query parameter. The value then goes through the
                        // text watcher, so it only loads if it matches one of the watcher's forms,
                        // such as a 21-character K360 code.
                        String sampleCode = uri.getQueryParameter("samplecode");
                        Timber.d("sampleCode：%s", sampleCode);
                        pageIndex = 1;
                        searchEdit.setText(sampleCode);
                    }

                } else {
                    // Text that is present but empty is reported as a wrong code type.
                    toast("扫描二维码类型错误");
                }
            }
        }
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping it. The cast to T is erased,
     * so it never fails, and the declared return type lets callers write "throw rethrow(...)" so
     * the compiler sees a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

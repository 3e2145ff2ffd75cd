/*
 * Serves as the MainActivity home screen: initData takes the default enterprise from the cached
 * user or shows an error state that logs out, and initView binds four entry tiles and starts an
 * upgrade check. The check tile opens a three-option chooser handled by ScanChoiceListener, which
 * leads to a camera scan, a typed credit code or a typed enterprise name. Scans and typed codes
 * both end in queryEnterprise, which opens the product list for an existing enterprise, while a
 * name opens the enterprise list. onClick compares against the fields set in initView, so initView
 * must run first.
 */
package app.ui.fragment;

import timber.log.Timber;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.hjq.bar.TitleBar;
import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.http.api.EntInfoBeanApi;
import com.talneno.cy.http.api.UpgradeApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.ui.activity.CheckTodoTabActivity;
import com.talneno.cy.ui.activity.EntListActivity;
import com.talneno.cy.ui.activity.FoodQuickCheckTabActivity;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;
import com.talneno.cy.ui.activity.ProductListActivity;
import com.talneno.cy.ui.activity.SampleingRecordListActivity;
import com.talneno.cy.widget.StatusLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import app.action.StatusAction;
import app.aop.Permission;
import app.aop.SingleClick;
import app.base.BaseAppFragment;
import app.manager.CacheManager;
import app.ui.dialog.EditDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.UpgradeDialog;

import cn.hutool.core.util.CreditCodeUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import common.toast.ToastUtils;

import app.base.BaseActivity;
import lib.base.BaseDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainFragment extends BaseAppFragment<MainActivity> implements StatusAction {
    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private RelativeLayout checkLayout;
    private RelativeLayout sampleLayout;
    private RelativeLayout foodCheckLayout;
    private RelativeLayout foodSampleLayout;
    /**
     * Cached user read under the "USER_BEAN" key, the same key logoutToLogin removes.
     */
    private UserInfoApi.UserBean userBean;
    /**
     * Enterprise whose default flag is "1"; stays null when the list is missing, empty or has no
     * such entry, and null is what puts the screen into its error state.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private int selectedEntIndex;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // A null result, a null list and an empty list all skip the loop and leave entInfo null.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            // The loop does not stop at the first match, so the last flagged entry wins: with
            // flags "1", "0", "1" entInfo ends up as the entry at index 2.
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        if (entInfo == null) {
            // The error state is given logoutToLogin as its callback, so its action sends the user
            // back to login instead of retrying.
            showError(this::logoutToLogin);
        }
    }

    private void logoutToLogin(StatusLayout statusLayout) {
        // The cached login and user are cleared before the login screen opens, so the cached user
        // read in initData is gone on the next start.
        AppApplication.setUserBean(null);
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
        startActivity(GsyLoginActivity.class);
        // Finishing the host activity keeps the back button from returning to a home screen that
        // has no enterprise.
        getAttachActivity().finish();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_tab_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        checkLayout = findViewById(R.id.rl_check);
        sampleLayout = findViewById(R.id.rl_sample);
        foodCheckLayout = findViewById(R.id.rl_food_check);
        foodSampleLayout = findViewById(R.id.rl_food_sample);
        // The four entry layouts passed to setOnClickListener are the views onClick compares
        // against.
        setOnClickListener(checkLayout, sampleLayout, foodCheckLayout, foodSampleLayout);
        // Lets ImmersionBar adjust the title bar for the status bar area of the attached activity.
        ImmersionBar.setTitleBar(getAttachActivity(), titleBar);

        // Runs on every view setup, so each time this fragment's view is built the server is asked
        // again.
        checkUpgrade();
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting.
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The option order in setList must match the positions ScanChoiceListener tests: 0 scan, 1
        // credit code, 2 enterprise name.
        if (view == checkLayout) { //检查
            new InputDialog.InputDialogBuilder(getContext()).setList("扫码（营业执照、主体码）",
                    "输入信用代码",
                    "输入企业名称")
                    .setListener(new ScanChoiceListener(this))
                    .show();
        } else if (view == sampleLayout) { //抽样工单
            SampleingRecordListActivity.launch(getContext());
        } else if (view == foodCheckLayout) { //食品快速检测
            FoodQuickCheckTabActivity.start(getContext());
        } else if (view == foodSampleLayout) { //待抽样
            CheckTodoTabActivity.start(getContext());
        }
    }

    private void checkUpgrade() {
        // The request is tied to this fragment through EasyHttp.get(this) and the callback's
        // constructor argument.
        EasyHttp.get(this)
                .api(new UpgradeApi())
                .request(new HttpCallback<HttpData<UpgradeApi.DataBean>>(this) {

                    @Override
                    public void onFail(Exception exception) {
                        // A failed check is only logged; the home screen keeps working without an
                        // upgrade prompt.
                        super.onFail(exception);
                        Timber.d(exception.getMessage());
                    }

                    // Overridden without calling super, so the base callback's start and end
                    // handling is skipped and this background check shows nothing while it runs.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<UpgradeApi.DataBean> result) {
                        if (result.isSuccess()) {
                            UpgradeApi.DataBean dataBean = result.getData();
                            Timber.d("msg: %s", dataBean.upgradeMsg);
                            // Worked case with local version 10 and server version 12:
                            // maxVersionCode "9" returns early because 10 > 9, minVersionCode "11"
                            // returns early because 10 < 11, while max "11" with min "8" passes
                            // both checks and shows the dialog. An empty bound is ignored.
                            if (AppApplication.getInstance().getVersionCode() < dataBean.versionCode) {
                                if (!TextUtils.isEmpty(dataBean.maxVersionCode)) {
                                    if (AppApplication.getInstance().getVersionCode() > Integer.parseInt(dataBean.maxVersionCode)) {
                                        return; //不更新
                                    }
                                }
                                if (!TextUtils.isEmpty(dataBean.minVersionCode)) {
                                    if (AppApplication.getInstance().getVersionCode() < Integer.parseInt(dataBean.minVersionCode)) {
                                        return; //不更新
                                    }
                                }
                                // 版本号比本地大(或本地最大为指定版本)，不符合最小版本号返回，则更新
                                new UpgradeDialog.UpgradeDialogBuilder(getContext())
                                        .setVersionName(dataBean.versionName)
                                        .setForceUpgrade(dataBean.forceUpgrade) //是否强制更新
                                        .setUpgradeMessage(dataBean.upgradeMsg)
                                        .setDownloadUrl(dataBean.downloadUrl)
                                        .show();
                            }
                        }
                        // Logged for every response that reaches onSucceed, whether or not it
                        // reported success.
                        Timber.d("app info: %s-%s", AppApplication.getInstance().getVersionName(), AppApplication.getInstance().getVersionCode());
                    }
                });
    }


    @Permission(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        // The scanner result comes back through BaseActivity's callback form of
        // startActivityForResult, so the fragment's context must be a BaseActivity for the cast to
        // hold.
        Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);
        ((BaseActivity) getContext()).startActivityForResult(intent, (resultCode, data) -> {
            // A cancelled scan or a missing result intent returns silently, without the type-error
            // toast.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // 从扫码结果中取出最后一个键之后的信用代码或主体码
            String scanResult = data.getStringExtra("result_string");
            // An empty result, or one with none of the three keys, gets the type error.
            if (!TextUtils.isEmpty(scanResult)) {
                // The keys are tested in this order, so a result holding both "uniscid=" and
                // "zch=" uses uniscid. For "a=1&uniscid=91ABC", lastIndexOf gives "uniscid=91ABC",
                // indexOf("=") is 7 and substring(8) is "91ABC". Everything to the end of the
                // string is taken, so a trailing "&b=2" goes into the code and makes the credit
                // code check fail.
                if (scanResult.contains("uniscid=")) {
                    String str = scanResult.substring(scanResult.lastIndexOf("uniscid="));
                    int index = str.indexOf("=");
                    // When the key ends the string there is nothing after "=", and this branch
                    // does nothing and shows no toast.
                    if (index + 1 < str.length()) {
                        String entId = str.substring(index + 1);
                        if (CreditCodeUtil.isCreditCode(entId)) {
                            queryEnterprise(entId);
                        } else {
                            ToastUtils.show("未识别到正确的信用代码");
                        }
                    }
                } else if (scanResult.contains("zch=")) {
                    // Same extraction as the uniscid branch, using the text after the last "zch=".
                    String str = scanResult.substring(scanResult.lastIndexOf("zch="));
                    int index = str.indexOf("=");
                    if (index + 1 < str.length()) {
                        String entId = str.substring(index + 1);
                        if (CreditCodeUtil.isCreditCode(entId)) {
                            queryEnterprise(entId);
                        } else {
                            ToastUtils.show("未识别到正确的信用代码");
                        }
                    }
                } else if (scanResult.contains("https://gsy.amr.jiangxi.gov.cn?regno=")) {
                    String str = scanResult.substring(scanResult.lastIndexOf("regno="));
                    int index = str.indexOf("=");
                    if (index + 1 < str.length()) {
                        String entId = str.substring(index + 1);
                        if (CreditCodeUtil.isCreditCode(entId)) {
                            queryEnterprise(entId);
                        } else {
                            ToastUtils.show("未识别到正确的主体码");
                        }
                    }
                } else {
                    toast("扫描二维码类型错误");
                }
            } else {
                toast("扫描二维码类型错误");
            }

        });
    }

    public void queryEnterprise(String entId) {
        // The request body is a JSON object whose one field, socialCreditCode, holds the code.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socialCreditCode", entId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new EntInfoBeanApi())
                .json(jsonObject.toString())
                .request(new HttpCallback<HttpData<EntInfoBeanApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The loading dialog opens at request start and is closed by hideDialog in
                        // onSucceed.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<EntInfoBeanApi.RowBean> data) {
                        hideDialog();
                        // Only code 0 with an enterprise that exists opens the product list. Any
                        // other reply shows "not found".
                        if (data.getCode() == 0 && data.getData() != null && data.getData().exist) {
                            // The whole enterprise row from the response is handed to the product
                            // list screen.
                            ProductListActivity.startFromEntInfos(getContext(), data.getData());
                        } else {
                            ToastUtils.show("未查询到企业");
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        // Any network or parse failure ends with a generic query-error toast.
                        super.onFail(exception);
                        showComplete();
                        ToastUtils.show("查询发生错误");
                    }
                });
    }

    /**
     * Handles the three options in setList order: 0 scans, 1 asks for a credit code, 2 asks for
     * an enterprise name.
     */
    static final class ScanChoiceListener implements InputDialog.InputDialogListener<String> {

        /**
         * Held so the listener can reach the fragment's private camera method, its context and
         * queryEnterprise; a nested class may call the enclosing class's private members.
         */
        private final MainFragment host;

        ScanChoiceListener(MainFragment host) {
            super();
            this.host = host;
        }

        @Override
        public void onSelected(BaseDialog dialog, int position, String text) {

            // Positions other than 0, 1 and 2 fall through every branch and do nothing.
            if (position == 0) {

                host.requestCameraPermission();

            } else if (position != 1) {

                if (position == 2) {

                    // Enterprise-name dialog; the confirmed name is passed on to EntListActivity.
                    new EditDialog.EditDialogBuilder(host.getContext())
                            .setTitle("企业名称").setContent("")
                            .setHint("请输入名称").setConfirm(host.getString(R.string.common_confirm))
                            .setCancel(host.getString(R.string.common_cancel))
                            .setListener(new EditDialog.EditDialogListener() {

                                private void showEntList(String name) {

                                    // An empty name is dropped without any message, so no search
                                    // screen opens.
                                    if (TextUtils.isEmpty(name)) {

                                        return;

                                    }

                                    EntListActivity.start(ScanChoiceListener.this.host.getContext(), name);

                                }

                                @Override

                                public void onCancel(BaseDialog dialog) {
                                }

                                @Override

                                public void onConfirm(BaseDialog dialog, String content) {

                                    // The name search is posted through postDelayed with a 100 ms
                                    // argument instead of running inside the confirm callback.
                                    ScanChoiceListener.this.host.postDelayed(new Runnable() {

                                        @Override

                                        public void run() {

                                            showEntList(content);

                                        }

                                    }, 100L);

                                }

                            }).show();

                }

            } else {

                // Credit-code dialog for position 1, starting with empty content.
                new EditDialog.EditDialogBuilder(host.getContext())
                        .setTitle("企业社会信用代码").setContent("")
                        .setHint("请输入社会信用代码").setConfirm(host.getString(R.string.common_confirm))
                        .setCancel(host.getString(R.string.common_cancel)).setListener(new EditDialog.EditDialogListener() {

                    @Override

                    public void onCancel(BaseDialog dialog) {
                    }

                    @Override

                    public void onConfirm(BaseDialog dialog, String content) {

                        // Only text that passes hutool's social credit code check is sent to
                        // queryEnterprise; anything else, empty text included, gets an error
                        // toast.
                        if (CreditCodeUtil.isCreditCode(content)) {

                            ScanChoiceListener.this.host.queryEnterprise(content);

                        } else {

                            ToastUtils.show("输入信用代码有误");

                        }

                    }

                }).show();

            }
        }

        /**
         * Dismissing the chooser does nothing.
         */
        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }


}

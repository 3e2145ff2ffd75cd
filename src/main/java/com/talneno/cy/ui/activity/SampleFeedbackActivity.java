/*
 * Shows one sampling record fetched by id and lets the user save its table as an image. initData
 * reads the "id" extra and passes it to loadData, which moves the status layout through loading,
 * content and error states. A successful response is kept in sampleInfo and written into the text
 * views. The save button only goes ahead once sampleInfo is set, and the capture method carries a
 * storage permission annotation. createIntent builds the launch intent, and its id overload
 * supplies the extra that initData reads.
 */
package com.talneno.cy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.talneno.cy.R;
import app.action.StatusAction;
import app.aop.Permission;
import app.base.BaseActivity;
import com.talneno.cy.http.api.SampleRecordeInfoBeanApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.util.ImageUtils;
import com.talneno.cy.widget.StatusLayout;

import common.toast.ToastUtils;

import okhttp3.Call;

public final class SampleFeedbackActivity extends BaseActivity
        implements StatusAction {
    @BindView(R.id.hl_status_hint)
    public StatusLayout hl_status_hint;
    @BindView(R.id.ll_table)
    public LinearLayout ll_table;
    @BindView(R.id.tv_sample_name)
    public TextView tv_sample_name;
    @BindView(R.id.tv_sample_date)
    public TextView tv_sample_date;
    @BindView(R.id.tv_organ_name)
    public TextView tv_organ_name;
    @BindView(R.id.tv_checker_name)
    public TextView tv_checker_name;
    private String sampleId;
    /**
     * Null until a load succeeds; onViewClicked checks it to decide whether saving is allowed.
     */
    private SampleRecordeInfoBeanApi.RowBean sampleInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sampling_feedback;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The key "id" matches the extra put by createIntent(Context, String); the one-argument
        // createIntent puts no such extra.
        sampleId = getString("id");
        loadData(sampleId);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return hl_status_hint;
    }

    @OnClick({R.id.iv_back, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save:
                // Saving is refused until showSampleInfo has stored a row, so the table cannot be
                // captured before its fields are filled from the response.
                if(sampleInfo==null){
                    toast("获取抽样单详情失败，无法保存");
                }else {
                    requestStoragePermission();
                }

                break;
        }
    }

    /**
     * The error view's retry action calls loadData again with the same id, so the user can repeat
     * the request as many times as needed.
     */
    public void loadData(String id) {
        EasyHttp.get(this)
                .api(new SampleRecordeInfoBeanApi().setId(id))
                .request(new HttpCallback<HttpData<SampleRecordeInfoBeanApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SampleRecordeInfoBeanApi.RowBean> data) {
                        // The loading state is cleared first, so it is gone whether the content or
                        // the error view follows.
                        showComplete();
                        // Only a zero getCode() together with a non-null getData() counts as
                        // success. Any other result shows getMessage() and offers a reload through
                        // the status layout.
                        if (data.getCode() == 0 && data.getData() != null) {
                            showSampleInfo(data.getData());
                        } else {
                            ToastUtils.show(data.getMessage());
                            showError(layout -> loadData(id));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail(e) keeps the base callback's own failure handling before
                        // this screen shows its error state.
                        super.onFail(e);
                        showComplete();
                        ToastUtils.show("发生错误");
                        showError(layout -> loadData(id));
                    }

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }
                });
    }

    /**
     * Stores the row in sampleInfo, which enables saving, and fills the name, date and
     * organisation views; tv_checker_name is not written here.
     */
    private void showSampleInfo(SampleRecordeInfoBeanApi.RowBean rowBean) {
        sampleInfo=rowBean;
        tv_sample_name.setText(rowBean.sampleVo.sampleName);
        // sampleDate is cut by position: characters 0–3 as year, 5–6 as month and 8–9 as day, so a
        // value shaped like yyyy-MM-dd becomes yyyy年MM月dd日; a string shorter than 10 characters
        // makes substring throw.
        tv_sample_date.setText(String.format("%s年%s月%s日",
                sampleInfo.sampleVo.sampleDate.substring(0,4),
                sampleInfo.sampleVo.sampleDate.substring(5,7),
                sampleInfo.sampleVo.sampleDate.substring(8,10)));
        tv_organ_name.setText(sampleInfo.sampleVo.sampleEntName);
    }

    /**
     * 保存表格
     */
    @Permission({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    private void requestStoragePermission() {
        // Renders the ll_table layout to an image and saves it; the @Permission annotation on this
        // method lists read and write external storage.
        ImageUtils.save(this, ImageUtils.fromView(ll_table));
    }

    /**
     * Starts the screen without an "id" extra, so initData hands loadData whatever getString
     * yields for a missing key.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SampleFeedbackActivity.class);
    }

    /**
     * Puts the id under "id", the key initData reads.
     */
    public static Intent createIntent(Context context, String id) {
        return new Intent(context, SampleFeedbackActivity.class)
                .putExtra("id", id);
    }
}

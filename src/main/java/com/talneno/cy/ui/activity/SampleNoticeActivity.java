/*
 * Shows a sampling notice for one record fetched by id and saves its two table sections as images.
 * initData reads the "id" extra and passes it to loadData, which drives the status layout through
 * loading, content and error states. A successful response is kept in noticeInfo and spread over
 * the text views, with the sample date split into separate year, month and day fields plus a
 * combined date. The save button only goes ahead once noticeInfo is set, and each table is then
 * captured separately.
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

public final class SampleNoticeActivity extends BaseActivity
        implements StatusAction {
    @BindView(R.id.hl_status_hint)
    public StatusLayout hl_status_hint;
    @BindView(R.id.ll_table_1)
    public LinearLayout ll_table_1;
    @BindView(R.id.ll_table_2)
    public LinearLayout ll_table_2;
    @BindView(R.id.tv_ent_name)
    public TextView tv_ent_name;
    @BindView(R.id.tv_sample_name)
    public TextView tv_sample_name;
    @BindView(R.id.tv_organ_name)
    public TextView tv_organ_name;
    @BindView(R.id.tv_checker)
    public TextView tv_checker;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    private String noticeId;
    /**
     * Null until a load succeeds; onViewClicked checks it before allowing a save.
     */
    private SampleRecordeInfoBeanApi.RowBean noticeInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sampling_notice;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Reads the extra that createIntent(Context, String) puts under "id"; the one-argument
        // createIntent puts none.
        noticeId = getString("id");
        loadData(noticeId);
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
                // Blocks capturing the tables before showNoticeInfo has filled them from a
                // response.
                if(noticeInfo==null){
                    toast("获取抽样单详情失败，无法保存");
                }else {
                    requestStoragePermission();
                }

                break;
        }
    }

    /**
     * The error view's retry action calls loadData again with the same id, so the request can be
     * repeated until it succeeds.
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
                            showNoticeInfo(data.getData());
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

    private void showNoticeInfo(SampleRecordeInfoBeanApi.RowBean noticeInfo) {
        this.noticeInfo=noticeInfo;
        tv_ent_name.setText(noticeInfo.sampleVo.entName);
        tv_sample_name.setText(this.noticeInfo.sampleVo.sampleName);
        tv_organ_name.setText(this.noticeInfo.sampleVo.sampleEntName);
        // Year, month and day come from fixed positions 0–3, 5–6 and 8–9, so sampleDate is
        // expected to look like yyyy-MM-dd; a string shorter than 10 characters makes substring
        // throw.
        tv_year.setText(this.noticeInfo.sampleVo.sampleDate.substring(0,4));
        tv_month.setText(this.noticeInfo.sampleVo.sampleDate.substring(5,7));
        tv_day.setText(this.noticeInfo.sampleVo.sampleDate.substring(8,10));
        // Joins the same three pieces as yyyy年MM月dd日 for the combined date view.
        tv_date.setText(String.format("%s年%s月%s日",this.noticeInfo.sampleVo.sampleDate.substring(0,4),this.noticeInfo.sampleVo.sampleDate.substring(5,7),this.noticeInfo.sampleVo.sampleDate.substring(8,10)));
    }

    /**
     * 保存表格
     */
    @Permission({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    private void requestStoragePermission() {
        // Each table layout is saved as its own image, ll_table_1 first and then ll_table_2.
        ImageUtils.save(this, ImageUtils.fromView(ll_table_1));
        ImageUtils.save(this, ImageUtils.fromView(ll_table_2));
    }

    /**
     * Starts the screen without an "id" extra, so initData hands loadData whatever getString
     * yields for a missing key.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SampleNoticeActivity.class);
    }

    public static Intent createIntent(Context context, String id) {
        // Puts the id under "id", the key initData reads.
        return new Intent(context, SampleNoticeActivity.class)
                .putExtra("id", id);
    }
}

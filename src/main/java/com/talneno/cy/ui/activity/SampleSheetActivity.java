/*
 * Shows one sampling record as a form. initData reads the record id from the launch intent, and
 * loadSampleRecord fetches it while moving the status layout through loading, complete and error
 * states. A response with code 0 and a non-null body goes to applySampleData, which copies fields
 * of sampleVo into the bound text views and ticks checkbox images. Any other outcome shows a
 * message and an error layout whose retry sends the same request again. The save button renders
 * ll_table to an image and saves it. The public view fields are assigned and cleared by
 * SampleSheetActivity_ViewBinding.
 */
package com.talneno.cy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.talneno.cy.R;
import app.action.StatusAction;
import app.base.BaseActivity;
import com.talneno.cy.http.api.SampleRecordeInfoBeanApi;
import com.talneno.cy.http.model.HttpData;
import app.aop.Permission;
import com.talneno.cy.util.ImageUtils;
import com.talneno.cy.widget.StatusLayout;

import common.toast.ToastUtils;

import okhttp3.Call;

/**
 * des:抽样单界面
 */
public final class SampleSheetActivity extends BaseActivity implements
        StatusAction {

    @BindView(R.id.hl_status_hint)
    public StatusLayout hl_status_hint;

    /**
     * Container of the whole form and the only view rendered to an image when saving, so anything
     * outside it does not appear in the saved picture.
     */
    @BindView(R.id.ll_table)
    public LinearLayout ll_table;

    @BindView(R.id.tv_sample_id)
    public TextView tv_sample_id;
    @BindView(R.id.tv_source)
    public TextView tv_source;

    /**
     * Checkbox images for the sampling unit; applySampleData only switches the first of the three
     * to the checked drawable.
     */
    @BindView(R.id.iv_type1)
    public ImageView iv_type1;
    @BindView(R.id.iv_type2)
    public ImageView iv_type2;
    @BindView(R.id.iv_type3)
    public ImageView iv_type3;

    @BindView(R.id.tv_ent_name)
    public TextView tv_ent_name;
    @BindView(R.id.tv_address)
    public TextView tv_address;
    @BindView(R.id.tv_lic_no)
    public TextView tv_lic_no;
    @BindView(R.id.tv_fddb)
    public TextView tv_fddb;
    @BindView(R.id.tv_lxr)
    public TextView tv_lxr;
    @BindView(R.id.tv_uniscid)
    public TextView tv_uniscid;
    @BindView(R.id.tv_ent_phone)
    public TextView tv_ent_phone;

    @BindView(R.id.tv_sample_name)
    public TextView tv_sample_name;
    @BindView(R.id.tv_brand)
    public TextView tv_brand;
    @BindView(R.id.tv_barcode)
    public TextView tv_barcode;
    /**
     * Checkbox images for the sample category, ticked by the sampleType switch in applySampleData;
     * the sixth pairs with tv_sample_other for values outside the five named categories.
     */
    @BindView(R.id.iv_sample_type1)
    public ImageView iv_sample_type1;
    @BindView(R.id.iv_sample_type2)
    public ImageView iv_sample_type2;
    @BindView(R.id.iv_sample_type3)
    public ImageView iv_sample_type3;
    @BindView(R.id.iv_sample_type4)
    public ImageView iv_sample_type4;
    @BindView(R.id.iv_sample_type5)
    public ImageView iv_sample_type5;
    @BindView(R.id.iv_sample_type6)
    public ImageView iv_sample_type6;
    @BindView(R.id.tv_sample_other)
    public TextView tv_sample_other;
    @BindView(R.id.tv_batch)
    public TextView tv_batch;
    @BindView(R.id.tv_check_organ_name)
    public TextView tv_check_organ_name;
    @BindView(R.id.tv_check_organ_address)
    public TextView tv_check_organ_address;
    @BindView(R.id.tv_check_organ_contact)
    public TextView tv_check_organ_contact;

    @BindView(R.id.tv_check_organ_tel)
    public TextView tv_check_organ_tel;
    @BindView(R.id.tv_check_organ_fax)
    public TextView tv_check_organ_fax;
    @BindView(R.id.tv_remark)
    public TextView tv_remark;

    @BindView(R.id.tv_sign_name)
    public TextView tv_sign_name;

    @BindView(R.id.tv_sign_time)
    public TextView tv_sign_time;

    @BindView(R.id.tv_checker_sign)
    public TextView tv_checker_sign;

    @BindView(R.id.tv_check_time)
    public TextView tv_check_time;

    /**
     * The record last handed to applySampleData; it stays null until a request succeeds with data.
     */
    private SampleRecordeInfoBeanApi.RowBean sampleRecord;

    /**
     * Id read from the intent's "id" extra in initData and passed to loadSampleRecord.
     */
    private String recordId;

    /**
     * Omits the "id" extra that initData reads, unlike the two-argument overload.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SampleSheetActivity.class);
    }

    /**
     * Stores the record id under the "id" key, the same key initData reads back.
     */
    public static Intent newIntent(Context context, String id) {
        return new Intent(context, SampleSheetActivity.class).putExtra("id", id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sampling_sheet;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The fetch starts as soon as data initialisation runs, and the id is also kept in
        // recordId.
        recordId = getString("id");
        loadSampleRecord(recordId);
    }

    /**
     * Handing back hl_status_hint makes the showLoading, showComplete and showError calls in
     * loadSampleRecord act on this layout.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return hl_status_hint;
    }

    /**
     * Both buttons reach this method through the listeners set by the generated binding, and the
     * switch tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save:

                // Saving goes through requestStoragePermission, whose annotation lists the read
                // and write external storage permissions.
                requestStoragePermission();
                break;
        }
    }

    @Permission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void requestStoragePermission() {
        // Renders ll_table, not the whole screen, and passes the result to ImageUtils.save with
        // this activity as the context.
        ImageUtils.save(this, ImageUtils.fromView(ll_table));
    }

    /**
     * Sends one GET through EasyHttp for the record with this id, using a callback bound to this
     * activity. Every failure path installs a retry that calls this method again with the same id,
     * so retries can repeat any number of times.
     */
    public void loadSampleRecord(String id) {

        EasyHttp.get(this)
                .api(new SampleRecordeInfoBeanApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<SampleRecordeInfoBeanApi.RowBean>>(this) {

            // Calls super first, then ends the same way as a bad response in onSucceed: a message plus the
            // retry layout.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                ToastUtils.show("发生错误");
                // The retry reuses the captured id rather than recordId, so it fetches the same
                // record that failed.
                showError(layout -> loadSampleRecord(id));
            }

            @Override
            public void onSucceed(HttpData<SampleRecordeInfoBeanApi.RowBean> result) {
                // Loading is cleared before the code is checked, so both branches start from a
                // completed state.
                showComplete();
                // Both conditions must hold. A code of 0 with a null body, or a non-zero code with
                // a body, both take the error branch: the server message is shown along with the
                // retry layout.
                if (result.getCode() == 0 && result.getData() != null) {
                    applySampleData(result.getData());
                } else {
                    ToastUtils.show(result.getMessage());
                    showError(layout -> loadSampleRecord(id));
                }

            }

            @Override
            public void onStart(Call call) {
                // Runs when each request starts, including every retry, so each attempt shows the
                // loading state again.
                showLoading();
            }
        });
    }

    /**
     * 绑定抽样单数据
     */
    private void applySampleData(SampleRecordeInfoBeanApi.RowBean sampleRowBean) {

        // The row is stored first because every later line reads through this.sampleRecord; here
        // it is the same object as sampleRowBean.
        this.sampleRecord = sampleRowBean;
        //抽样单号
        this.tv_sample_id.setText(String.format("抽样单号：%s", sampleRowBean.sampleVo.sampleId));
        //抽样单位
        this.tv_source.setText("示例单位");
        // The sampling-unit text and its first checkbox are fixed values that do not depend on the
        // record.
        this.iv_type1.setImageResource(R.mipmap.table_checked);

        //企业信息
        this.tv_ent_name.setText(sampleRecord.sampleVo.entName);
        this.tv_address.setText(sampleRecord.sampleVo.entAddr);
        this.tv_lic_no.setText(sampleRecord.sampleVo.entLinceNo);
        this.tv_fddb.setText(sampleRecord.sampleVo.entFddbr);
        this.tv_lxr.setText(sampleRecord.sampleVo.entLxr);
        this.tv_uniscid.setText(sampleRecord.sampleVo.entShxydm);
        this.tv_ent_phone.setText(sampleRecord.sampleVo.entPhone);


        //样品信息
        this.tv_sample_name.setText(sampleRecord.sampleVo.sampleName);
        this.tv_barcode.setText(sampleRecord.sampleVo.sampleBarcode);
        // A null or empty sampleType leaves all six category checkboxes as the layout drew them.
        if (!TextUtils.isEmpty(sampleRecord.sampleVo.sampleType)){
            switch (sampleRecord.sampleVo.sampleType){
                case "食用农产品":
                    this.iv_sample_type1.setImageResource(R.mipmap.table_checked);
                    break;
                case "工业加工食品":
                    this.iv_sample_type2.setImageResource(R.mipmap.table_checked);
                    break;
                case "餐饮加工食品":
                    this.iv_sample_type3.setImageResource(R.mipmap.table_checked);
                    break;
                case "食品添加剂":
                    this.iv_sample_type4.setImageResource(R.mipmap.table_checked);
                    break;
                case "食品相关产品":
                    this.iv_sample_type5.setImageResource(R.mipmap.table_checked);
                    break;
                // Any value that matches none of the five literals ticks the sixth box and wraps
                // the raw value. For example, sampleType "abc" gives 其他（abc）.
                default:
                    this.iv_sample_type6.setImageResource(R.mipmap.table_checked);
                    this.tv_sample_other.setText(String.format("其他（%s）",sampleRecord.sampleVo.sampleType));
                    break;

            }
        }

        this.tv_batch.setText(sampleRecord.sampleVo.sampleBatch);
        this.tv_check_organ_name.setText(sampleRecord.sampleVo.sampleEntName);
        this.tv_check_organ_address.setText(sampleRecord.sampleVo.sampleEntAddr);
        this.tv_check_organ_contact.setText(sampleRecord.sampleVo.sampleEntLinkman);
        this.tv_check_organ_tel.setText(sampleRecord.sampleVo.sampleEntPhone);
        this.tv_remark.setText(sampleRecord.sampleVo.remarks);
        // The length check guards the substring calls below, which read up to index 10. A null,
        // empty or shorter date leaves both time fields unchanged.
        if (!TextUtils.isEmpty(sampleRecord.sampleVo.sampleDate)&&sampleRecord.sampleVo.sampleDate.length()>=10){

            // Takes characters 0-3, 5-6 and 8-9 and skips those at 4 and 7, so a value shaped
            // YYYY-MM-DD becomes YYYY年MM月DD日. Anything after the tenth character is dropped, and
            // the same string goes to both time fields.
            this.tv_sign_time.setText(String.format("%s年%s月%s日",sampleRecord.sampleVo.sampleDate.substring(0,4),sampleRecord.sampleVo.sampleDate.substring(5,7),sampleRecord.sampleVo.sampleDate.substring(8,10)));
            this.tv_check_time.setText(String.format("%s年%s月%s日",sampleRecord.sampleVo.sampleDate.substring(0,4),sampleRecord.sampleVo.sampleDate.substring(5,7),sampleRecord.sampleVo.sampleDate.substring(8,10)));
        }

    }
}

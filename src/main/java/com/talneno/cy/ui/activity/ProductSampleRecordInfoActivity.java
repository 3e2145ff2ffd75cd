/*
 * Shows one sample record read-only, fetched by the id passed in the launching intent. initView
 * binds the views and a three-column photo grid, and then initData starts the load. A successful
 * response fills the text fields and the photo URLs through bindSampleInfo. A refused answer or a
 * failure shows an error view whose retry repeats the same request. bindSampleInfo also keeps the
 * record's number, name and date, so the QR code label can open the code screen with them.
 */
package com.talneno.cy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.CacheManager;
import com.talneno.cy.http.api.SampleRecordeInfoBeanApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import app.action.StatusAction;
import app.ui.adapter.ImageAdapter;
import com.talneno.cy.util.PathUtils;
import com.talneno.cy.widget.StatusLayout;

import cn.hutool.core.util.ReUtil;

import java.util.ArrayList;
import java.util.List;

import common.toast.ToastUtils;

import okhttp3.Call;

/**
 * 采样详情
 */
public final class ProductSampleRecordInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    public static String TAG = ProductSampleRecordInfoActivity.class.getSimpleName();
    private StatusLayout statusLayout;
    private TitleBar titleBar;

    // 二维码
    private TextView qrCodeView;

    // 采样单号
    private TextView samplingNoView;

    // 采样日期
    private TextView samplingDateView;

    // 来源
    private TextView sourceView;

    // 检测单位
    private TextView checkUnitView;

    // 采样类型（抽样）
    private TextView samplingTypeView;

    // 采样地点
    private TextView samplingPlaceView;

    // 被抽样企业名称
    private TextView entNameView;

    // 被抽样企业地址
    private TextView entAddressView;

    // 许可证类型
    private TextView licenceTypeView;

    // 许可证号码
    private TextView licenceNoView;

    // 被抽样企业统一社会信用代码
    private TextView entUniscidView;

    // 法定代表人
    private TextView corporationView;

    // 联系人
    private TextView entContacterView;

    // 手机号码
    private TextView contactView;

    // 加入市农批市场(仅适用于农产品)
    private TextView farmMarketView;

    // 样品名称
    private TextView sampleNameView;

    // 样品类型
    private TextView sampleTypeView;

    // 图片展示
    private RecyclerView sampleImgList;

    // 图片适配器
    private ImageAdapter imageAdapter;
    private List<String> samplePics;

    /**
     * Read from the cache in initData; entInfoVo ends up as the last entry whose default flag is
     * "1".
     */
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    private String sampleIdParam;// 传递过来的采样单编号

    // 采样单编号
    private String sampleId;

    // 采样品名称
    private String sampleName;

    // 采样日期
    private String sampleDate;

    /**
     * Binds every view by id; initView calls it first so the fields exist before any data arrives.
     */
    private void findViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_title);

        qrCodeView = findViewById(R.id.tv_qrcode);
        samplingNoView = findViewById(R.id.tv_sampleing_no);
        samplingDateView = findViewById(R.id.tv_sampleing_date);
        sourceView = findViewById(R.id.tv_source);
        checkUnitView = findViewById(R.id.tv_check_unit);
        samplingTypeView = findViewById(R.id.tv_sampleing_type);
        samplingPlaceView = findViewById(R.id.tv_sampleing_place);
        entNameView = findViewById(R.id.tv_ent_name);
        entAddressView = findViewById(R.id.tv_ent_address);
        licenceTypeView = findViewById(R.id.tv_licence_type);
        licenceNoView = findViewById(R.id.tv_licence_no);
        entUniscidView = findViewById(R.id.tv_ent_uniscid);
        corporationView = findViewById(R.id.tv_corporation);
        entContacterView = findViewById(R.id.tv_ent_contacter);
        contactView = findViewById(R.id.tv_contact);
        farmMarketView = findViewById(R.id.tv_farm_market);
        sampleNameView = findViewById(R.id.tv_sample_name);
        sampleTypeView = findViewById(R.id.tv_sample_type);
        sampleImgList = findViewById(R.id.rv_sample_img);
    }

    /**
     * Static route from the request callback into the private bind step.
     */
    public static void showSampleInfo(ProductSampleRecordInfoActivity productSampleRecordInfoActivity, SampleRecordeInfoBeanApi.RowBean data) {
        productSampleRecordInfoActivity.bindSampleInfo(data);
    }

    /**
     * GETs the record with the given id. Loading shows when the request starts, and every outcome
     * clears it.
     */
    public void loadSampleInfo(String sampleUniqueId) {
        GetRequest httpGetRequest = EasyHttp.get(this).api(
                new SampleRecordeInfoBeanApi().setId(sampleUniqueId));
        httpGetRequest.request(new HttpCallback<HttpData<SampleRecordeInfoBeanApi.RowBean>>(this) {
            @Override
            public void onStart(Call call) {
                showLoading();
            }

            @Override
            public void onSucceed(HttpData<SampleRecordeInfoBeanApi.RowBean> stringHttpData) {
                showComplete();
                // Success needs both code 0 and a body; a code 0 without data is handled like a
                // refusal.
                if (stringHttpData.getCode() == 0 && stringHttpData.getData() != null) {//code返回0，表示成功
                    showSampleInfo(ProductSampleRecordInfoActivity.this, stringHttpData.getData());
                } else {
                    ToastUtils.show(stringHttpData.getMessage());
                    // The retry repeats the request for the same id.
                    showError(layout -> loadSampleInfo(sampleUniqueId));
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                ToastUtils.show("发生错误");
                showError(layout -> loadSampleInfo(sampleUniqueId));
            }
        });
    }

    /**
     * Copies the record into the views; most fields are shown exactly as returned.
     */
    private void bindSampleInfo(SampleRecordeInfoBeanApi.RowBean sampleItem) {
        SampleRecordeInfoBeanApi.KzVo sampleKz = sampleItem.kzVo;
        SampleRecordeInfoBeanApi.SampleVo sampleVo = sampleItem.sampleVo;

        sampleId = sampleVo.sampleId;
        sampleName = sampleVo.sampleName;
        sampleDate = sampleVo.sampleDate;

        samplingNoView.setText(sampleId);// 采样单编号
        samplingDateView.setText(sampleVo.sampleDate);// 采样日期
        sourceView.setText(sampleKz.taskSource);// 来源
        checkUnitView.setText(sampleVo.sampleEntName);// 检测单位
        samplingTypeView.setText(sampleVo.sampleSelction);// 采样类型（抽样）

        if (!TextUtils.isEmpty(sampleVo.sampleAddr)) {
            // Text holding any CJK ideograph is shown as a free-form place name; any other text is
            // read as a place code.
            if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]", sampleVo.sampleAddr)) {// 汉字
                samplingPlaceView.setText(sampleVo.sampleAddr);// 采样地点
            } else {
                // Codes 1 to 6 and 9 have labels; any other code, like an empty address, leaves
                // the view's text as it was.
                switch (sampleVo.sampleAddr) {
                    case "1":
                        samplingPlaceView.setText("农批市场");
                        break;
                    case "2":
                        samplingPlaceView.setText("农贸市场");
                        break;
                    case "3":
                        samplingPlaceView.setText("菜市场");
                        break;
                    case "4":
                        samplingPlaceView.setText("商场");
                        break;
                    case "5":
                        samplingPlaceView.setText("超市");
                        break;
                    case "6":
                        samplingPlaceView.setText("小食杂店");
                        break;
                    case "9":
                        samplingPlaceView.setText("其他");
                        break;
                }
            }
        }
        entNameView.setText(sampleVo.entName);// 被抽样企业名称
        entAddressView.setText(sampleVo.entAddr);// 被抽样企业地址
        licenceTypeView.setText(sampleVo.entLinceType);// 许可证类型
        licenceNoView.setText(sampleVo.entLinceNo);// 许可证号码
        entUniscidView.setText(sampleVo.entShxydm);// 被抽样企业统一社会信用代码
        corporationView.setText(sampleVo.entFddbr);// 法定代表人
        entContacterView.setText(sampleVo.entLxr);// 联系人
        contactView.setText(sampleVo.entPhone);// 手机号码
        // A blank market name shows "--".
        if (!TextUtils.isEmpty(sampleVo.marketName)) {
            farmMarketView.setText(sampleVo.marketName);// 加入市农批市场(仅适用于农产品)
        } else {
            farmMarketView.setText("--");// 加入市农批市场(仅适用于农产品)
        }
        sampleNameView.setText(sampleVo.sampleName);// 样品名称
        sampleTypeView.setText(sampleVo.sampleType);// 样品类型

        if (!TextUtils.isEmpty(sampleVo.samplePic)) {
            // Photo names arrive as one comma-separated string, e.g. "a.jpg,b.png" gives two
            // entries.
            String[] imgArray = sampleVo.samplePic.split(",");
            List<String> localPics = new ArrayList<>();
            for (int i1 = 0; i1 < imgArray.length; i1++) {
                // 以日期开头
                String picUrl;
                // The whole name must match: 20 plus two year digits, a month and a day (either
                // may lack its leading zero), an underscore, word characters and a .png or .jpg
                // extension. Such names get a dated path from PathUtils. Any other name is served
                // from file/info/, e.g. "x.jpg" becomes the host URL followed by file/info/x.jpg.
                if (imgArray[i1].matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                    picUrl = AppConfig.getHostUrl() + PathUtils.getDatePath(imgArray[i1]);
                } else {
                    picUrl = AppConfig.getHostUrl() + "file/info/" + imgArray[i1];
                }

                if (!TextUtils.isEmpty(picUrl)) {
                    localPics.add(picUrl);
                }
            }
            // The adapter's data is replaced only when at least one URL was built.
            if (localPics.size() > 0) {
                imageAdapter.setData(localPics);
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        // The "id" extra is the one startWithId puts.
        sampleIdParam = getString("id");
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfoVo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        // Without an id nothing is requested, and the loading state is cleared.
        if (!TextUtils.isEmpty(sampleIdParam)) {
            loadSampleInfo(sampleIdParam);
        } else {
            showComplete();
        }
    }

    @Override
    public void initView() {
        findViews();
        // 跳转至二维码页面
        setOnClickListener(qrCodeView);

        // The grid has 3 columns; the adapter takes the most photos a record holds (9).
        imageAdapter = new ImageAdapter(this, 9);
        // Three columns; nested scrolling is off so the grid moves with its enclosing scroll view
        // instead of scrolling on its own.
        sampleImgList.setLayoutManager(new GridLayoutManager(this, 3));
        sampleImgList.setAdapter(imageAdapter);
        sampleImgList.setNestedScrollingEnabled(false);
        imageAdapter.setViewOnly(true);// 查看
    }

    @SingleClick()
    @Override
    public void onClick(View v) {
        // sampleId, sampleName and sampleDate are null until the record has loaded.
        if (v == qrCodeView) {
            SampleQRCodeInfoActivity.launch(getContext(), sampleId, sampleName, sampleDate);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_sample_record_info;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Puts the record id under "id", which initData reads to start the load.
     */
    public static void startWithId(Context context, String sampleId) {
        Intent intent = new Intent(context, ProductSampleRecordInfoActivity.class);
        intent.putExtra("id", sampleId);
        context.startActivity(intent);
    }

}

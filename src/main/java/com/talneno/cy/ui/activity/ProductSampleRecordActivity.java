/*
 * Collects a fast-check sampling record for an edible farm product and submits it with its photos.
 * initData fills the form from the intent extras and from the cached user's default enterprise,
 * which is sent as the sampling side. It then asks the server for the enterprise's farm markets
 * and for a sampling number. Picker dialogs and text edits write into the activity's string
 * fields; checkInput copies the edited text into those same fields. On confirm, uploadImages
 * compresses and uploads each photo and joins the returned paths. The last upload reply completes
 * the stream, whose onComplete builds the JSON with buildSubmitJson and posts it through
 * submitSample.
 */
package com.talneno.cy.ui.activity;

import id.zelory.compressor.Compressor;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.NotNull;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.ui.adapter.ImageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DateDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.ListDialog;
import app.ui.dialog.TimeDialog;
import app.util.DateUtils;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.AddFastCheckSampleRecordApi;
import com.talneno.cy.http.api.EntInfoBeanApi;
import com.talneno.cy.http.api.EntListBeanApi;
import com.talneno.cy.http.api.GetFarmMarketsApi;
import com.talneno.cy.http.api.GetSampleingNoApi;
import com.talneno.cy.http.api.ProductListBeanApi;
import com.talneno.cy.http.api.UpdateImageApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.base.BaseDialog;
import common.toast.ToastUtils;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 食用农产品速测采样记录填写页面
 */
public final class ProductSampleRecordActivity extends BaseActivity
        implements TextView.OnEditorActionListener {


    /**
     * Used as the CacheManager key that is removed after a successful submit.
     */
    public static String TAG = ProductSampleRecordActivity.class.getSimpleName();

    private TitleBar titleBar;//标题栏

    private NestedScrollView scrollView;

    private TextView sampleNoView;//采样单编号

    private TextView sampleDateView;//采样日期

    private TextView sourceView;//来源单位

    private TextView checkUnitView;

    private TextView sampleStageView;//采样环节

    private TextView samplePlaceView;//采样场所

    private TextView farmMarketView;//所属批发市场

    private TextView licenceTypeView;//许可证类型

    private TextView licenceNoView;//许可证号

    private TextView uniscidView;//统一社会信用代码

    private TextView sampleTypeView;//样品类型

    private EditText entNameEdit;//被抽样单位名称

    private EditText entAddressEdit;//被抽样单位地址

    private EditText corporationEdit;//法定代表人

    private EditText contacterEdit;//联系人

    private EditText contactTelEdit;//联系电话

    private EditText sampleNameEdit;//样品名称


    /**
     * Grid of picked photos, backed by imageAdapter; its order matches imagePaths.
     */
    private RecyclerView sampleImageList;//采样照片上传

    private AppCompatButton nextButton;//提交确认

    /**
     * 抽样单编号
     */
    private String sampleNo;

    /**
     * 采样日期，格式 yyyy-MM-dd HH:mm:ss
     */
    private String sampleDate;

    /**
     * 任务来源
     */
    private String taskSource;

    private String taskType;

    /**
     * 采样环节
     */
    private String sampleStage;

    /**
     * 采样场所名称
     */
    private String samplePlace;

    /**
     * 被抽样单位id
     */
    private String entId;

    /**
     * 被抽样单位名称
     */
    private String entName;

    /**
     * 被抽样单位地址
     */
    private String entAddress;

    /**
     * 许可证类型名称
     */
    private String licenceTypeName;

    /**
     * 许可证类型
     */
    private String licenceType;

    /**
     * 许可证号
     */
    private String licenceNo;

    /**
     * 统一社会信用代码
     */
    private String uniscid;

    /**
     * 法定代表人
     */
    private String corporation;

    /**
     * 联系人
     */
    private String contacter;

    /**
     * 联系电话
     */
    private String contactTel;

    /**
     * 样品名称
     */
    private String sampleName;

    /**
     * 样品类型
     */
    private String sampleType;

    /**
     * Product barcode taken from the product extra; put into the JSON only when non-empty.
     */
    private String sampleBarcode;

    /**
     * 商品追溯二维码
     */
    private String traceabilityQrcode;

    /**
     * Set to the same value as traceabilityQrcode; sent as "qrcodeKey" only when non-empty.
     */
    private String qrcodeKey;

    private ImageAdapter imageAdapter;

    /**
     * Local file paths of the picked photos, in the same order as the adapter's items. It stays
     * null until the first selection creates it.
     */
    private List<String> imagePaths;

    /**
     * 已上传图片的相对路径，逗号分隔
     */
    private String samplePics;

    /**
     * 已上传图片的完整地址，逗号分隔
     */
    private String fullSamplePics;

    private String[] sampleStages;

    private String[] sampleStageCodes;

    private String sampleStageCode;

    /**
     * Display names for the place picker, paired by index with samplePlaceCodes.
     */
    private String[] samplePlaces;

    /**
     * Place codes sent as "sampleAddr"; index i belongs to samplePlaces[i].
     */
    private String[] samplePlaceCodes;

    /**
     * 采样场所编码
     */
    private String samplePlaceCode;

    /**
     * 市场名称数组
     */
    private String[] marketNames;

    /**
     * 市场id数组
     */
    private String[] marketIds;

    /**
     * Name of the chosen market, sent as "marketName"; null until a market list has loaded.
     */
    private String marketName;

    /**
     * Id of the chosen market, sent as "marketId"; it defaults to the first entry returned by
     * loadFarmMarkets.
     */
    private String marketId;

    /**
     * 选中的市场下标
     */
    private int marketIndex;

    private String[] sampleTypes;

    private String[] sampleTypeCodes;

    private String sampleTypeCode;

    /**
     * 首次自动加载农批市场时不弹出选择框
     */
    private boolean firstLoad;


    private UserInfoApi.UserBean userBean;
    /**
     * The user's default enterprise, which fills the sampling-side "sampleEnt*" JSON keys and the
     * check-unit label. initData replaces a missing one with an empty instance, so it is non-null
     * after initData.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;


    /**
     * Enterprise type code from whichever enterprise extra was given; "1", "2" and "3" select the
     * sampling stage.
     */
    private String entType;

    /**
     * Subscription to the current photo-upload stream. A new upload run disposes it, and so does
     * onDestroy.
     */
    private Disposable disposable;

    /**
     * Product extra ("proInfo"); when present it supplies the sample name, barcode and
     * traceability code.
     */
    private ProductListBeanApi.RowBean productInfo;

    /**
     * Enterprise extra from the list starters ("entInfo"), read at top level.
     */
    private EntListBeanApi.RowBean entListBean;

    /**
     * Enterprise extra from the detail starters ("entInfos"), read through its nested enterprise
     * object.
     */
    private EntInfoBeanApi.RowBean entInfoBean;


    /**
     * Checks the form in screen order and stops at the first gap, which is shaken, scrolled to and
     * toasted. It is also where edited text becomes the submitted values, because buildSubmitJson
     * reads these fields and not the views. A change typed after prefill only counts once this has
     * run.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(sampleStage)) {
            showErrorAt(sampleStageView, "请选择抽样环节");
            return false;
        }
        if (TextUtils.isEmpty(entNameEdit.getText().toString())) {
            showErrorAt(entNameEdit, "请输入被抽样单位名称");
            return false;
        } else {
            // Stored untrimmed, unlike the address below, which is trimmed before both the test
            // and the store.
            entName = entNameEdit.getText().toString();
        }
        if (TextUtils.isEmpty(entAddressEdit.getText().toString().trim())) {
            showErrorAt(entAddressEdit, "请输入被抽样单位地址");
            return false;
        } else {
            entAddress = entAddressEdit.getText().toString().trim();
        }
        // The assignment inside the condition stores the edit's text before testing it.
        // corporation therefore takes the typed value even when that value is empty and the check
        // fails.
        if (TextUtils.isEmpty(corporation = corporationEdit.getText().toString())) {
            showErrorAt(corporationEdit, "请输入法定代表");
            return false;
        }
        if (TextUtils.isEmpty(contacter = contacterEdit.getText().toString())) {
            showErrorAt(contacterEdit, "请输入联系人");
            return false;
        }
        if (TextUtils.isEmpty(contactTel = contactTelEdit.getText().toString())) {
            showErrorAt(contactTelEdit, "请输入联系电话");
            return false;
        }
        // sampleNo comes only from the server through loadSamplingNo. An empty value means that
        // request has not succeeded yet.
        if (TextUtils.isEmpty(sampleNo)) {
            showErrorAt(sampleNoView, "请选择抽样单编号");
            return false;
        }
        if (TextUtils.isEmpty(sampleName = sampleNameEdit.getText().toString())) {
            showErrorAt(sampleNameEdit, "请输入样品名称");
            return false;
        }

        // At least one photo path is needed. imagePaths is null when the user has never picked
        // one.
        if (imagePaths == null || imagePaths.size() == 0) {
            showErrorAt(sampleImageList, "请上传采样照片");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_sample_record;
    }

    @Override
    public void initView() {
        bindViews();

        // All of these views share the single onClick dispatcher below.
        setOnClickListener(sampleNoView, sampleStageView, sampleDateView, samplePlaceView, sampleTypeView, farmMarketView, nextButton);
        // The adapter holds at most 9 photos. The add handler uses this limit to work out how many
        // more can be picked.
        imageAdapter = new ImageAdapter(this, 9);
        // Lays the photos out 3 per row.
        sampleImageList.setLayoutManager(new GridLayoutManager(this, 3));
        sampleImageList.setAdapter(imageAdapter);
        // Turning off nested scrolling lets the grid scroll as part of the outer NestedScrollView
        // instead of scrolling on its own.
        sampleImageList.setNestedScrollingEnabled(false);
        imageAdapter.setOnImageActionListener(new ImageAdapter.OnImageActionListener() {

            @Override
            public void onAdd() {
                // Requests only the free slots, for example 9 - 4 = 5 when four photos are already
                // shown.
                ImageSelectActivity.start(ProductSampleRecordActivity.this, imageAdapter.getMaxCount() - imageAdapter.getData().size(), new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        if (imagePaths == null) {
                            imagePaths = new ArrayList<>();
                        }
                        // Appending to both imagePaths and the adapter in the same order keeps a
                        // position valid in both lists for onRemove.
                        imagePaths.addAll(data);
                        imageAdapter.addData(data);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onRemove(int position) {
                // Removes the path at the adapter position, relying on imagePaths having grown in
                // step with the adapter's data.
                imagePaths.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> data) {
                ImagePreviewActivity.start(getContext(), data, position);
            }

        });
    }

    /**
     * Resolves every view field once from the layout; each of them is null until this runs.
     */
    private void bindViews() {

        titleBar = findViewById(R.id.tb_title);//标题栏

        scrollView = findViewById(R.id.mScrollView);

        sampleNoView = findViewById(R.id.tv_sampleing_no);

        sampleDateView = findViewById(R.id.tv_sampleing_date);

        farmMarketView = findViewById(R.id.tv_farm_market);

        sourceView = findViewById(R.id.tv_source);

        checkUnitView = findViewById(R.id.tv_check_unit);

        sampleStageView = findViewById(R.id.tv_sampleing_type);

        samplePlaceView = findViewById(R.id.tv_sampleing_place);

        entNameEdit = findViewById(R.id.et_ent_name);

        entAddressEdit = findViewById(R.id.et_ent_address);

        licenceTypeView = findViewById(R.id.tv_licence_type);

        licenceNoView = findViewById(R.id.tv_licence_no);

        uniscidView = findViewById(R.id.tv_ent_uniscid);

        corporationEdit = findViewById(R.id.et_corporation);

        contacterEdit = findViewById(R.id.et_ent_contacter);

        contactTelEdit = findViewById(R.id.et_contact);

        sampleNameEdit = findViewById(R.id.et_sample_name);

        sampleTypeView = findViewById(R.id.tv_sample_type);

        sampleImageList = findViewById(R.id.rv_sample_img);

        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false reports the editor action as not consumed, so the default handling for
        // the action key still runs.
        return false;
    }

    /**
     * Asks the server for the farm markets linked to the enterprise code. On success it rebuilds
     * the parallel id/name arrays and selects the first market. firstLoad decides whether a result
     * also opens the picker or toasts an empty result.
     */
    public void loadFarmMarkets(String entCode) {
        PostRequest req = EasyHttp.post(this)
                .api(new GetFarmMarketsApi().setUniscid(entCode));

        req.request(new HttpCallback<HttpData<List<GetFarmMarketsApi.RowBean>>>(this) {

                  @Override
                  public void onFail(Exception e) {
                      super.onFail(e);
                      // The loading dialog opened in onStart is closed on both the failure and the
                      // success paths.
                      hideDialog();
                  }

                  @Override
                  public void onSucceed(HttpData<List<GetFarmMarketsApi.RowBean>> data) {
                      hideDialog();
                      // Only code 0 with a non-empty list counts as markets found. Anything else
                      // goes to the empty branch.
                      if (data.getCode() == 0 && data.getData() != null && data.getData().size() > 0) {

                          marketIds = new String[data.getData().size()];
                          marketNames = new String[data.getData().size()];
                          for (int i = 0; i < data.getData().size(); i++) {
                              marketIds[i] = data.getData().get(i).id;
                              marketNames[i] = data.getData().get(i).entName;
                              // Entry 0 becomes the default selection, so marketId and marketName
                              // are set even if the user never opens the picker.
                              if (i == 0) {
                                  //默认选择第一个
                                  marketIndex = i;
                                  marketId = data.getData().get(i).id;
                                  marketName = data.getData().get(i).entName;
                                  farmMarketView.setText(marketName);
                              }
                          }
                          // The call from initData runs with firstLoad true and fills the defaults
                          // silently. After a tap on the market view, the same result opens the
                          // picker at once.
                          if (!firstLoad) {
                              if (marketIds != null && marketIds.length > 0 && marketNames != null && marketNames.length > 0) {
                                  showMarketDialog();
                              }
                          }

                      } else {
                          // The empty-result toast is likewise shown only for a load the user
                          // asked for.
                          if (!firstLoad) {
                              ToastUtils.show("未获取到农批市场");
                          }

                      }
                  }

                  @Override
                  public void onStart(Call call) {
                      showDialog();
                  }
              }
        );

    }

    /**
     * Single-select list of marketNames, pre-checked at marketIndex. The chosen index picks the
     * matching entries from both parallel arrays.
     */
    private void showMarketDialog() {
        new ListDialog.Builder(this)
                .setTitle("企业所属农批市场")
                .setList(marketNames)
                .setSingleSelect()
                .setSelect(marketIndex)
                .setListener(new ListDialog.Listener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> mapResult) {
                        // The result map is keyed by the selected list positions. With single
                        // select it holds one key, and arr[0] is that position.
                        Integer[] arr = new Integer[mapResult.keySet().size()];
                        mapResult.keySet().toArray(arr);
                        Timber.d("keys %s", arr[0]);
                        marketIndex = arr[0];
                        marketId = marketIds[marketIndex];
                        marketName = marketNames[marketIndex];
                        farmMarketView.setText(marketName);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * Reads the three extras under the keys the static starters use. It then prefills the form,
     * requests the farm markets and the sampling number, and sets the default sample type and
     * product details.
     */
    @Override
    public void initData() {

        //start with Product
        productInfo = getSerializable("proInfo");

        //start with EntList
        entListBean = getSerializable("entInfo");

        //start with EntLines
        entInfoBean = getSerializable("entInfos");

        sampleStages = new String[]{"生产环节", "流通环节", "餐饮环节"};
        // Parallel to samplePlaceCodes, so a position picks both, for example position 6 "其他"
        // gives code "9".
        samplePlaces = new String[]{"农批市场", "农贸市场", "菜市场", "商场", "超市", "小食杂店", "其他"};
        samplePlaceCodes = new String[]{"1", "2", "3", "4", "5", "6", "9"};
        sampleTypes = new String[]{"食用农产品", "工业加工食品", "餐饮加工食品", "食品添加剂", "食品相关产品", "其他"};

        //市场下拉默认
        marketIndex = 0;

        // Marks the automatic market load below as silent; tapping the market view clears it.
        firstLoad = true;

        // The logged-in user stored under "USER_BEAN"; its enterprise list supplies the sampling
        // side.
        UserInfoApi.UserBean acc = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);

        userBean = acc;
        //取默认企业
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            // Every entry flagged "1" overwrites entInfoVo, so the last default in the list wins.
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfoVo = userBean.getEntInfoVoList().get(i);
                }
            }

        }
        // With no default enterprise the sampler's enterprise fields stay empty.
        if (entInfoVo == null) {
            entInfoVo = new UserInfoApi.UserBean.EntInfoVo();
        }

        // The sample date starts as the current time, in the same pattern that the date/time
        // picker later produces.
        sampleDate = DateUtils.formatCurrentMillis("yyyy-MM-dd HH:mm:ss");
        sampleDateView.setText(sampleDate);

        sourceView.setText("示例检测中心");
        // The task source is fixed here and is sent in the "kzVo" part of the JSON.
        taskSource = "示例检测中心";

        //start with EntList
        if (entListBean != null) {
            entType = entListBean.entType;
            if (!TextUtils.isEmpty(entType)) {
                Timber.d("EntType %s", entType);
                // Types "1", "2" and "3" map to the three entries of sampleStages.
                if (entType.equals("1")) {
                    sampleStage = "生产环节";

                } else if (entType.equals("2")) {
                    sampleStage = "流通环节";

                } else if (entType.equals("3")) {
                    sampleStage = "餐饮环节";
                }
                sampleStageView.setText(sampleStage);
            }

            // The place defaults to the first entry, 农批市场, with code "1".
            samplePlace = samplePlaces[0];
            samplePlaceCode = samplePlaceCodes[0];
            samplePlaceView.setText(samplePlace);


            // The check unit shows the default enterprise of the logged-in user, not the sampled
            // enterprise.
            checkUnitView.setText(entInfoVo.getEntName());

            entId = entListBean.id;
            entName = entListBean.entName;
            entAddress = entListBean.businessAddr;
            if (entListBean.licenseList != null && entListBean.licenseList.size() > 0) {

                // Licences with an empty type or type "1" are skipped, and each remaining one
                // overwrites the last. Types "1", "2", "3" in that order leave the "3" licence.
                for (int i = 0; i < entListBean.licenseList.size(); i++) {

                    EntListBeanApi.LicenceInfo lic = entListBean.licenseList.get(i);
                    if (!TextUtils.isEmpty(lic.licType)) {
                        if (!lic.licType.equals("1")) {
                            licenceTypeName = entListBean.licenseList.get(i).typeName;
                            licenceType = entListBean.licenseList.get(i).licType;
                            licenceNo = entListBean.licenseList.get(i).licNo;
                        }
                    }
                }

            }
            // These values fill both the editable fields and the plain labels. Only the edits are
            // re-read later, by checkInput.
            uniscid = entListBean.uniscid;
            corporation = entListBean.director;
            contacter = entListBean.contact;
            contactTel = entListBean.contactTel;

            entNameEdit.setText(entName);
            entAddressEdit.setText(entAddress);
            licenceTypeView.setText(licenceTypeName);
            licenceNoView.setText(licenceNo);
            uniscidView.setText(uniscid);

            corporationEdit.setText(corporation);
            contacterEdit.setText(contacter);
            contactTelEdit.setText(contactTel);

        }

        //start with EntLines
        if (entInfoBean != null) {

            entType = entInfoBean.enterprise.entType;

            if (!TextUtils.isEmpty(entType)) {
                Timber.d("EntType %s", entType);
                if (entType.equals("1")) {
                    sampleStage = "生产环节";

                } else if (entType.equals("2")) {
                    sampleStage = "流通环节";

                } else if (entType.equals("3")) {
                    sampleStage = "餐饮环节";
                }
                sampleStageView.setText(sampleStage);
            }

            samplePlace = samplePlaces[0];
            samplePlaceCode = samplePlaceCodes[0];
            samplePlaceView.setText(samplePlace);

            checkUnitView.setText(entInfoVo.getEntName());

            entId = entInfoBean.enterprise.id;
            entName = entInfoBean.enterprise.entName;
            entAddress = entInfoBean.enterprise.businessAddr;
            // Same licence choice as above: skip empty and "1", last remaining one wins.
            if (entInfoBean.enterprise.licenseList != null && entInfoBean.enterprise.licenseList.size() > 0) {
                for (int i = 0; i < entInfoBean.enterprise.licenseList.size(); i++) {
                    EntInfoBeanApi.LicenceInfo lic = entInfoBean.enterprise.licenseList.get(i);
                    if (!TextUtils.isEmpty(lic.licType)) {
                        if (!lic.licType.equals("1")) {
                            licenceTypeName = entInfoBean.enterprise.licenseList.get(i).typeName;
                            licenceType = entInfoBean.enterprise.licenseList.get(i).licType;
                            licenceNo = entInfoBean.enterprise.licenseList.get(i).licNo;
                        }
                    }
                }

            }

            uniscid = entInfoBean.enterprise.uniscid;
            corporation = entInfoBean.enterprise.director;
            contacter = entInfoBean.enterprise.contact;
            contactTel = entInfoBean.enterprise.contactTel;

            entNameEdit.setText(entName);
            entAddressEdit.setText(entAddress);
            licenceTypeView.setText(licenceTypeName);
            licenceNoView.setText(licenceNo);
            uniscidView.setText(uniscid);

            corporationEdit.setText(corporation);
            contacterEdit.setText(contacter);
            contactTelEdit.setText(contactTel);

        }


        // Runs after both branches so the request carries the prefilled uniscid. firstLoad is
        // still true, so no dialog or toast appears.
        loadFarmMarkets(uniscid);
        // Fetches the sampling number with type "KJ". If it fails, tapping the number view
        // retries.
        loadSamplingNo("KJ");

        sampleType = "食用农产品";
        sampleTypeView.setText("食用农产品");

        // A product extra replaces the sample name and supplies the optional barcode and QR fields
        // for the JSON.
        if (productInfo != null) {
            sampleName = productInfo.goodsName;
            sampleNameEdit.setText(sampleName);

            //商品二维码
            traceabilityQrcode = productInfo.traceabilityQrcode;
            // 商品条码和追溯码随样品提交
            sampleBarcode = productInfo.barcode;
            qrcodeKey = traceabilityQrcode;

        }

    }

    @Override
    public void onDestroy() {
        // Disposing the pending upload stream means later upload callbacks no longer reach the
        // observer and cannot trigger a submit.
        if (disposable != null && (!disposable.isDisposed())) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Requests a sampling number of the given type and shows it. sampleNo changes only on code 0
     * with non-null data.
     */
    public void loadSamplingNo(String kJType) {
        PostRequest req = EasyHttp.post(this)
                .api(new GetSampleingNoApi().setKjType(kJType));

        req.request(new HttpCallback<HttpData<String>>(this) {

                  @Override
                  public void onFail(Exception e) {
                      super.onFail(e);
                      hideDialog();
                  }

                  @Override
                  public void onSucceed(HttpData<String> data) {
                      hideDialog();
                      if (data.getCode() == 0) {
                          if (data.getData() != null) {
                              sampleNoView.setText(data.getData());
                              sampleNo = data.getData();
                          }
                      }
                  }

                  @Override
                  public void onStart(Call call) {
                      showDialog();
                  }
              }
        );

    }

    /**
     * 组装提交的采样信息
     */
    private JSONObject buildSubmitJson() {
        // Builds the request body from the current field values. The top level holds
        // "fullSamplePic", "sampleVo" and "kzVo", and both inner objects carry sampleNo as
        // "sampleId".
        JSONObject jsonObject = new JSONObject();
        JSONObject sampleVoObject = new JSONObject();
        JSONObject kzVoObject = new JSONObject();
        try {
            jsonObject.put("fullSamplePic", fullSamplePics);

            sampleVoObject.put("sampleId", sampleNo);
            sampleVoObject.put("sampleDate", sampleDate);
            sampleVoObject.put("sampleSelction", sampleStage);
            // The place code is sent, not the place name.
            sampleVoObject.put("sampleAddr", samplePlaceCode);

            // These sampling-side keys come from entInfoVo, the user's default enterprise. The
            // "ent*" keys below come from the sampled enterprise.
            sampleVoObject.put("sampleEntAddr", entInfoVo.getBusinessAddr());
            sampleVoObject.put("sampleEntId", entInfoVo.getEntId());
            sampleVoObject.put("sampleEntLinkman", entInfoVo.getDirector());
            sampleVoObject.put("sampleEntName", entInfoVo.getEntName());
            sampleVoObject.put("sampleEntPhone", entInfoVo.getContactTel());

            sampleVoObject.put("entName", entName);
            sampleVoObject.put("entAddr", entAddress);

            sampleVoObject.put("entFddbr", corporation);
            sampleVoObject.put("entId", entId);
            sampleVoObject.put("entLinceNo", licenceNo);
            // The licence type name is sent here, not the licenceType code.
            sampleVoObject.put("entLinceType", licenceTypeName);
            sampleVoObject.put("entLxr", contacter);
            sampleVoObject.put("entPhone", contactTel);

            sampleVoObject.put("entShxydm", uniscid);
            sampleVoObject.put("marketId", marketId);
            sampleVoObject.put("marketName", marketName);
            sampleVoObject.put("sampleName", sampleName);

            // Optional keys are left out entirely when their value is empty.
            if (!TextUtils.isEmpty(sampleBarcode)) {
                sampleVoObject.put("sampleBarcode", sampleBarcode);
            }
            if (!TextUtils.isEmpty(qrcodeKey)) {
                sampleVoObject.put("qrcodeKey", qrcodeKey);
            }

            // Relative paths joined with commas; "fullSamplePic" above holds the same files as
            // full URLs.
            sampleVoObject.put("samplePic", samplePics);
            sampleVoObject.put("sampleType", sampleType);
            // The test type is always "1" for this screen.
            sampleVoObject.put("testType", "1");

            jsonObject.put("sampleVo", sampleVoObject);

            kzVoObject.put("sampleId", sampleNo);
            kzVoObject.put("taskSource", taskSource);
            jsonObject.put("kzVo", kzVoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 抖动出错的控件，滚动到其位置并提示
     */
    private void showErrorAt(View view, String resString) {
        //动画
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // Scrolls to the top of the view's grandparent, so each checked view must sit two levels
        // below a ViewGroup placed in the scroll content. The cast throws otherwise.
        scrollView.smoothScrollTo(0, ((ViewGroup) view.getParent().getParent()).getTop());
        toast(resString);

    }

    public static void startWithEnterprise(Context context, EntInfoBeanApi.RowBean data
    ) {
        // Each starter's extra keys must match the ones initData reads: "proInfo", "entInfo" and
        // "entInfos".
        Intent intent = new Intent(context, ProductSampleRecordActivity.class);
        intent.putExtra("entInfos", data);
        context.startActivity(intent);
    }

    public static void startWithEntList(Context context, EntListBeanApi.RowBean data
    ) {
        Intent intent = new Intent(context, ProductSampleRecordActivity.class);
        intent.putExtra("entInfo", data);
        context.startActivity(intent);
    }

    /**
     * Product plus detail-row enterprise; initData's product block and its "entInfos" branch both
     * run.
     */
    public static void startWithProductEnterprise(Context context, ProductListBeanApi.RowBean data1,
                                                  EntInfoBeanApi.RowBean data2

    ) {
        Intent intent = new Intent(context, ProductSampleRecordActivity.class);
        intent.putExtra("proInfo", data1);
        intent.putExtra("entInfos", data2);

        context.startActivity(intent);
    }

    /**
     * Product plus list-row enterprise; initData's product block and its "entInfo" branch both
     * run.
     */
    public static void startWithProductEntList(Context context, ProductListBeanApi.RowBean data1,
                                               EntListBeanApi.RowBean data2
    ) {
        Intent intent = new Intent(context, ProductSampleRecordActivity.class);
        intent.putExtra("proInfo", data1);
        intent.putExtra("entInfo", data2);

        context.startActivity(intent);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // A tap refetches the number only while none has been received.
        if (view == sampleNoView) {
            if (TextUtils.isEmpty(sampleNo)) {
                loadSamplingNo("KJ");
            }
        } else if (view == sampleDateView) {
            //采样日期
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SampleDatePickListener(this))
                    .show();
        } else if (view == sampleStageView) {

            new InputDialog.InputDialogBuilder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(sampleStages)
                    .setListener(new SamplingTypePickListener(this)).show();
        } else if (view == samplePlaceView) {

            new InputDialog.InputDialogBuilder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(samplePlaces)
                    .setListener(new SamplingPlacePickListener(this)).show();

        } else if (view == farmMarketView) {

            // Clearing firstLoad makes a reload from this tap open the picker, or toast when no
            // markets come back.
            firstLoad = false;
            // A list that has already loaded is reused; otherwise the markets are requested again
            // for the same uniscid.
            if (marketIds != null && marketIds.length > 0 && marketNames != null && marketNames.length > 0) {
                showMarketDialog();
            } else {
                loadFarmMarkets(uniscid);
            }
        } else if (view == sampleTypeView) {
            new InputDialog.InputDialogBuilder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(sampleTypes)
                    .setListener(new SampleTypePickListener(this)).show();

        } else if (view == nextButton) {
            // Validation runs before the confirm dialog. Nothing is uploaded until the user
            // confirms.
            if (!checkInput()) {
                return;
            }
            Timber.d("拼接值了");

            new ConfirmDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要提交样品信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SubmitConfirmListener(this)).
                    show();
        }
    }

    /**
     * Compresses and uploads every photo, collects the returned paths into samplePics and
     * fullSamplePics, and submits once the stream completes. A failed upload ends the stream with
     * an error, so nothing is submitted.
     */
    private void uploadImages(List<String> data) {
        if (data != null && data.size() != 0) {

            //图片压缩
            Compressor compressor = new Compressor(this).setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP);

            // subscribeOn(Schedulers.io()) runs this body, including each compressToFile call, on
            // an io thread rather than the UI thread.
            Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                    // The uploads are started one after another without waiting for each other,
                    // and each reply arrives later on its own. The last reply to arrive completes
                    // the stream, and that completion is what triggers the submit in onComplete.
                    AtomicInteger left = new AtomicInteger(data.size());
                    for (int i = 0; i < data.size(); i++) {
                        File oldFile = new File(data.get(i));
                        File newFile = compressor.compressToFile(oldFile);
                        uploadImage(newFile, emitter, left);
                    }
                }
            });

            // A new attempt starts new path lists.
            samplePics = null;
            fullSamplePics = null;
            // Ends the previous run's stream so its late replies cannot complete it and submit
            // again.
            if (disposable != null && (!disposable.isDisposed())) {
                disposable.dispose();
            }

            observable
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(@NotNull Disposable d) {

                            disposable = d;
                        }

                        @Override
                        public void onNext(@NotNull String data) {
                            // Paths are joined in the order replies arrive, which need not be the
                            // order the photos were picked. Replies "a" then "b" give "a,b" and
                            // "<host>file/info/a,<host>file/info/b".
                            if (!TextUtils.isEmpty(data)) {
                                if (TextUtils.isEmpty(samplePics)) {
                                    samplePics = data;
                                } else {
                                    samplePics = new StringBuffer().append(samplePics).append(",").append(data).toString();
                                }

                                if (TextUtils.isEmpty(fullSamplePics)) {
                                    fullSamplePics = new StringBuffer().append(AppConfig.getHostUrl()).append("file/info/").append(data).toString();
                                } else {
                                    String str = new StringBuffer().append(AppConfig.getHostUrl()).append("file/info/").append(data).toString();

                                    fullSamplePics = new StringBuffer().append(fullSamplePics).append(",").append(str).toString();
                                }

                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {

                        }

                        // Runs once, when uploadImage sees the counter reach zero, and hands the
                        // built JSON to submitSample.
                        @Override
                        public void onComplete() {
                            JSONObject j = buildSubmitJson();
                            if (j != null) {
                                submitSample(j.toString());
                            }
                        }
                    });

        } else {
            // With no photos there is nothing to upload or submit, so only the dialog is closed.
            hideDialog();
        }

    }

    /**
     * 提交采样信息
     *
     * @param params 提交的 json
     */
    private void submitSample(String params) {

        Timber.d("params: %s", params);
        showDialog("正在提交采样信息...");

        // The JSON string is sent as the body of a POST to AddFastCheckSampleRecordApi.
        PostRequest req = EasyHttp.post(this).api(new AddFastCheckSampleRecordApi());

        req.json(params).request(new HttpCallback<HttpData<AddFastCheckSampleRecordApi.DataBean>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                ToastUtils.show("发生错误");
            }

            @Override
            public void onSucceed(HttpData<AddFastCheckSampleRecordApi.DataBean> data) {
                Timber.d("Hello %s", data.getMessage());
                // Only code 0 counts as success: it clears the cache entry under TAG and closes
                // the page after 1000 ms. Code 1 and other codes just show the server message,
                // leaving the form as it is.
                if (data.getCode() == 0) {
                    hideDialog();
                    ToastUtils.show(data.getMessage());
                    CacheManager.getInstance().remove(TAG);
                    // 延迟1秒关闭页面
                    postDelayed(() -> finish(), 1000);
                } else if (data.getCode() == 1) {
                    hideDialog();
                    ToastUtils.show(data.getMessage());
                } else {
                    hideDialog();
                    ToastUtils.show(data.getMessage());
                }
            }
        });
    }

    /**
     * 上传单张图片
     */

    private void uploadImage(File file, ObservableEmitter<String> emitter, AtomicInteger left) {
        // Sends one compressed file per request; replies reach the shared emitter and counter.
        PostRequest req = EasyHttp.post(this).api(new UpdateImageApi().setFile(file));

        req.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

            public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                Timber.d("IMGUrl %s", data.getData().getFullPath());
                Timber.d("IMGUrl %s", data.getData().getFileName());
                // Only the relative path is emitted; onNext turns it into a full URL with the host
                // prefix.
                emitter.onNext(data.getData().getRelativePath());
                // left counts the replies still awaited, so a list of 3 files completes on the
                // third reply, whichever file it is for.
                if (left.decrementAndGet() == 0) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed upload hides the dialog, shows a toast and fails the stream, so the
                // sample is not submitted without that file.
                hideDialog();
                ToastUtils.show("上传失败");
                // tryOnError returns false instead of throwing when the stream has already ended
                // or been disposed. A second failed upload is therefore dropped quietly.
                emitter.tryOnError(e);
            }

            @Override
            public void onStart(Call call) {
                // 显示加载对话框
                showDialog();
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onProgress(int progress) {

            }

        });

    }

    /**
     * 采样日期
     */

    private final class SampleDatePickListener implements DateDialog.OnListener {
        /**
         * The activity is used as the context for the follow-up time dialog.
         */
        private final ProductSampleRecordActivity activity;

        SampleDatePickListener(ProductSampleRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            // Picking a date opens a time dialog; sampleDate changes only when both are confirmed.
            new TimeDialog.Builder(activity)
                    .setTitle(getString(R.string.time_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                        @Override
                        public void onSelected(BaseDialog dialog, String hour, String minute, String second) {

                            // Joins the picked parts as-is, for example month "3" and hour "9".
                            // The conversion below pads them to "03" and "09" in yyyy-MM-dd
                            // HH:mm:ss.
                            sampleDate = new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ")
                                    .append(hour).append(":").append(minute).append(":").append(second).toString();
                            Timber.d(sampleDate);
                            sampleDate = DateUtils.convertDatePattern(sampleDate, "yyyy-M-d H:m:s", "yyyy-MM-dd HH:mm:ss");
                            sampleDateView.setText(sampleDate);
                        }
                    }).show();
        }
    }

    /**
     * 采样环节
     */

    private final class SamplingTypePickListener implements InputDialog.InputDialogListener<String> {
        private final ProductSampleRecordActivity activity;

        SamplingTypePickListener(ProductSampleRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }

        @Override
        public void onSelected(BaseDialog dialog, int position, String text) {
            // The chosen text is stored as the stage, and that is what is sent as
            // "sampleSelction".
            sampleStageView.setText(text);
            sampleStage = text;

        }
    }

    /**
     * 采样场所
     */

    private final class SamplingPlacePickListener implements InputDialog.InputDialogListener<String> {
        private final ProductSampleRecordActivity activity;

        SamplingPlacePickListener(ProductSampleRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }

        @Override
        public void onSelected(BaseDialog dialog, int position, String text) {
            samplePlaceView.setText(text);
            // One position indexes both arrays, keeping the place name and code paired.
            samplePlace = samplePlaces[position];
            samplePlaceCode = samplePlaceCodes[position];

        }
    }

    /*样品类型
     * */
    private final class SampleTypePickListener implements InputDialog.InputDialogListener<String> {
        private final ProductSampleRecordActivity activity;

        SampleTypePickListener(ProductSampleRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }

        @Override
        public void onSelected(BaseDialog dialog, int position, String text) {
            sampleTypeView.setText(text);
            // The display text is stored as the sample type and sent as "sampleType".
            sampleType = text;

        }
    }

    /**
     * 提交采样信息提示
     */
    private final class SubmitConfirmListener implements ConfirmDialog.SelectDialogListener {
        private final ProductSampleRecordActivity activity;

        SubmitConfirmListener(ProductSampleRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // Confirming only starts the uploads; the record itself is posted when the upload
            // stream completes.
            uploadImages(imagePaths);
        }
    }


}

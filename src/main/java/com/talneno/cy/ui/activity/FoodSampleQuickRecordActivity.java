/*
 * Collects a quick food-sampling record on one screen and sends it to the server. initData fills
 * defaults from the cached login user. When the screen is started with an enterprise row, initData
 * also locks the prefilled sampled-enterprise inputs, and it then requests a sample number. Click
 * handlers open pickers that write straight into the activity's fields, and validateForm copies
 * the typed text into those same fields, so it must run before either JSON builder. Next hands a
 * preview JSON to the check-result screen. Submit asks for confirmation, then compresses and
 * uploads each image, gathers the returned paths, and only after the last upload succeeds posts
 * the record and closes the screen.
 */
package com.talneno.cy.ui.activity;

import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import java.util.concurrent.atomic.AtomicInteger;
import lib.base.BaseDialog;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.AddFoodQuickRecordApi;
import com.talneno.cy.http.api.EntCheckListBeanApi;
import com.talneno.cy.http.api.GetEmployeeApi;
import com.talneno.cy.http.api.GetFoodSampleingNoApi;
import com.talneno.cy.http.api.SampleTypeDataBeanApi;
import com.talneno.cy.http.api.UpdateImageApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.event.RefreshSampleEvent;
import app.ui.adapter.ImageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DateDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.SampleTypeDialog;
import app.ui.dialog.TipDialog;

import common.toast.ToastUtils;

import id.zelory.compressor.Compressor;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class FoodSampleQuickRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    public static String TAG = FoodSampleQuickRecordActivity.class.getSimpleName();

    private NestedScrollView scrollView;
    private TitleBar titleBar;
    private TextView sampleNoView;
    private TextView sampleDateView;
    private TextView checkUnitView;
    private TextView samplingManView;
    private EditText samplingManEdit;
    private EditText remarkEdit;
    private AppCompatImageView addPersonIcon;
    private EditText entNameEdit;
    private EditText entAddressEdit;
    private RelativeLayout licenceTypeLayout;
    private TextView licenceTypeView;
    private EditText licenceNoEdit;
    private EditText legalRepresentativeEdit;
    private EditText entContacterEdit;
    private EditText contactPhoneEdit;
    private EditText sampleNameEdit;
    private TextView sampleType1View;
    private TextView sampleType2View;
    private TextView sampleType3View;
    private TextView sampleType4View;
    private TextView produceDateView;
    private EditText sampleSourceEdit;
    private RecyclerView imageRecycler;
    private AppCompatButton nextButton;
    private AppCompatButton submitButton;
    /**
     * Subscription of the current image-upload chain. It is replaced on each submit attempt, and
     * it is disposed before a new chain starts and in onDestroy.
     */
    private Disposable uploadDisposable;
    /**
     * Paths of the images picked so far. validateForm requires at least one, and the submit
     * confirmation uploads this list.
     */
    private List<String> imageList;
    private ImageAdapter imageAdapter;
    private UserInfoApi.UserBean userBean;
    /**
     * The logged-in user's enterprise whose default flag is "1". It supplies every sampleEnt*
     * value in both JSON builders, so initData puts an empty instance here instead of leaving it
     * null.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Enterprise row passed by startWithEntInfo. When set, its values prefill and lock the
     * sampled-enterprise inputs.
     */
    private EntCheckListBeanApi.RowBean checkListEntInfo;
    /**
     * Names of the four sample category levels, chosen together in SampleTypeDialog. validateForm
     * requires all four.
     */
    private String sampleType1;
    private String sampleType2;
    private String sampleType3;
    private String sampleType4;
    private String sampleType1Code;
    private String sampleType2Code;
    private String sampleType3Code;
    private String sampleType4Code;
    private String licenceType;
    private String licenceTypeCode;
    /**
     * Holds a full timestamp from initData, or only the hyphen-joined year, month and day once the
     * date picker has been used.
     */
    private String sampleDate;
    /**
     * Production date, sent as sampleBatch. It is set by its picker or forced to today when the
     * first category code is "03", and validateForm requires it.
     */
    private String produceDate;
    private String sampleEntName;
    /**
     * sampleSignName is the first sampler, taken from the default enterprise. sampleSignName2 is
     * typed or picked, and both JSON builders join the two with a comma.
     */
    private String sampleSignName;
    private String sampleSignName2;
    /**
     * Server-issued sample number. It stays empty until loadSampleNo succeeds, and validateForm
     * blocks both Next and Submit until it is set.
     */
    private String sampleId;
    private String entId;
    private String entAddress;
    private String entName;
    private String licenceNo;
    private String legalRepresentative;
    private String entContacter;
    private String contactPhone;

    private String sampleName;
    private String sourceInfo;
    private String sampleBatchNo;
    private String remarks;
    private String[] licenceTypes;
    private String[] licenceTypeCodes;
    private String[] sampleTypeNames;
    private String[] sampleTypeCodes;
    /**
     * Comma-joined relative paths returned by the image uploads, in the order the replies arrive;
     * sent as samplePic. picUrl holds the same names as absolute URLs under the host's file/info/
     * path.
     */
    private String samplePic;
    private String picUrl;
    /**
     * Enterprise id used to fetch the employee list for the second sampler. Without a default
     * enterprise it stays null, and the add-person icon then does nothing.
     */
    private String employeeEntId;
    /**
     * True only when no enterprise row was passed in. In that case the licence type must be chosen
     * and is sent on submit.
     */
    private boolean licenceTypeEnabled;
    /**
     * Cached employee names with the first sampler removed. Once this list is non-empty, the
     * add-person icon reuses it without another request.
     */
    private List<String> employeeNames;
    /**
     * Cached category tree from the server. It is fetched on the first tap of any category view
     * and reused afterwards.
     */
    private List<SampleTypeDataBeanApi.RowBean> sampleTypeList;
    private boolean initialized;

    public static void start(Context context) {
        Intent intent = new Intent(context, FoodSampleQuickRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the enterprise row under the "entInfo" key that initData reads back, which puts the
     * form into its prefilled mode with the licence type hidden.
     */
    public static void startWithEntInfo(Context context, EntCheckListBeanApi.RowBean entInfo) {
        Intent intent = new Intent(context, FoodSampleQuickRecordActivity.class);
        intent.putExtra("entInfo", entInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_sample_quick_record;
    }

    @Override
    public void initView() {
        // Views must be bound before the click listeners and the adapter are attached, since both
        // use the fields that findViews fills.
        findViews();
        setOnClickListener(sampleNoView,
                sampleDateView,
                licenceTypeView,
                sampleType1View,
                sampleType2View,
                sampleType3View,
                sampleType4View,
                produceDateView,
                addPersonIcon,
                nextButton,
                submitButton);
        // The adapter's max count, read back in onAdd, caps how many images the picker may add.
        imageAdapter = new ImageAdapter(this, 9);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setAdapter(imageAdapter);
        // Nested scrolling is turned off so the grid scrolls as part of the outer NestedScrollView
        // rather than on its own.
        imageRecycler.setNestedScrollingEnabled(false);
        imageAdapter.setOnImageActionListener(new ImageAdapter.OnImageActionListener() {
            @Override
            public void onRemove(int position) {
                // Removes the same index from imageList, which relies on imageList listing the
                // adapter's images in the same order.
                imageList.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> list) {
                ImagePreviewActivity.start(getContext(), list, position);
            }

            @Override
            public void onAdd() {
                // Asks only for the free slots. Example: with a max of 9 and 4 images shown, the
                // picker may return at most 5 more.
                ImageSelectActivity.start(FoodSampleQuickRecordActivity.this,
                        imageAdapter.getMaxCount() - imageAdapter.getData().size(), new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> intentFile) {
                        // The first selection adopts the returned list as imageList, and later
                        // selections are appended to it. The adapter receives the same new paths
                        // either way.
                        if (imageList != null && imageList.size() > 0) {
                            imageList.addAll(intentFile);
                        } else {
                            imageList = intentFile;
                        }
                        imageAdapter.addData(intentFile);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Absent when the screen is started through start(). The branch further down then shows
        // the licence type picker and leaves every enterprise input editable.
        checkListEntInfo = getSerializable("entInfo");
        // 证照类型
        licenceTypes = new String[]{"营业执照", "许可证"};
        licenceTypeCodes = new String[]{"1", "2"};
        // The first type is preselected, so validateForm's licence type check passes even if the
        // user never opens the picker.
        licenceType = licenceTypes[0];
        licenceTypeCode = licenceTypeCodes[0];
        // 样品类别
        sampleTypeNames = new String[]{
                "餐饮食品",
                "粮食加工食品",
                "食用农产品",
                "食用油、油脂及其制品",
                "酒类",
                "调味品",
        };
        initialized = true;
        // 获取登录信息
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null &&
                userBean.getEntInfoVoList() != null &&
                userBean.getEntInfoVoList().size() != 0) {
            // The loop does not stop at the first match, so if several enterprises carry default
            // flag "1" the last one wins. With none, entInfo stays null here.
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        // 默认设置当前时间
        sampleDate = app.util.DateUtils.formatCurrentMillis("yyyy-MM-dd HH:mm:ss");
        // The full timestamp is kept for submission, while the view shows only the date part.
        sampleDateView.setText(app.util.DateUtils.convertDatePattern(sampleDate,
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // 默认设置抽样单位
        if (entInfo != null) {
            sampleEntName = entInfo.getEntName();
            checkUnitView.setText(sampleEntName);
            // Job type "1" signs with the enterprise director. Otherwise only employee identities
            // "1" and "2" sign with their own name, and any other identity leaves the first
            // sampler unset.
            if (entInfo.getJobType().equals("1")) {
                sampleSignName = entInfo.getDirector();
                samplingManView.setText(sampleSignName);
            } else {
                if (entInfo.getEmployeeIdentity().equals("1") || entInfo.getEmployeeIdentity().equals("2")) {
                    sampleSignName = entInfo.getName();
                    samplingManView.setText(sampleSignName);
                }
            }
            // This id lets the add-person icon fetch colleagues of the same enterprise.
            employeeEntId = entInfo.getEntId();
        } else {
            // With no default enterprise the sampler's enterprise fields are sent empty.
            entInfo = new UserInfoApi.UserBean.EntInfoVo();
        }
        if (checkListEntInfo != null) {
            entId = checkListEntInfo.id;
            entName = checkListEntInfo.entName;
            entAddress = checkListEntInfo.businessAddr;
            licenceNo = checkListEntInfo.uniscid;
            legalRepresentative = checkListEntInfo.director;
            entContacter = checkListEntInfo.contact;
            contactPhone = checkListEntInfo.contactTel;
            // Each non-empty value is shown and made unfocusable so it cannot be edited, while
            // empty ones stay editable for manual entry. validateForm still reads every input, so
            // what the inputs show is what gets sent.
            if (!TextUtils.isEmpty(entName)) {
                entNameEdit.setText(entName);
                entNameEdit.setFocusable(false);
            }
            if (!TextUtils.isEmpty(entAddress)) {
                entAddressEdit.setText(entAddress);
                entAddressEdit.setFocusable(false);
            }
            licenceTypeView.setText(licenceType);
            if (!TextUtils.isEmpty(licenceNo)) {
                licenceNoEdit.setText(licenceNo);
                licenceNoEdit.setFocusable(false);
            }
            if (!TextUtils.isEmpty(legalRepresentative)) {
                legalRepresentativeEdit.setText(legalRepresentative);
                legalRepresentativeEdit.setFocusable(false);
            }
            if (!TextUtils.isEmpty(entContacter)) {
                entContacterEdit.setText(entContacter);
                entContacterEdit.setFocusable(false);
            }
            if (!TextUtils.isEmpty(contactPhone)) {
                contactPhoneEdit.setText(contactPhone);
                contactPhoneEdit.setFocusable(false);
            }
            // In this mode the licence type is neither required by validateForm nor included in
            // the submit JSON. The preview JSON still carries the default type.
            licenceTypeEnabled = false;
        } else {
            licenceTypeEnabled = true;
            // Only manual-entry mode makes the licence type row visible and requires a choice.
            licenceTypeLayout.setVisibility(View.VISIBLE);
            licenceTypeView.setText(licenceType);
        }
        // A sample number is requested right away. If this fails, tapping the number view retries.
        loadSampleNo("K");
    }

    private void findViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        sampleNoView = findViewById(R.id.tv_sampleing_no);
        sampleDateView = findViewById(R.id.tv_sampleing_date);
        checkUnitView = findViewById(R.id.tv_check_unit);
        samplingManView = findViewById(R.id.tv_sampleing_man_1);
        samplingManEdit = findViewById(R.id.et_sampleing_man_2);
        addPersonIcon = findViewById(R.id.iv_add_person);
        entNameEdit = findViewById(R.id.et_ent_name);
        entAddressEdit = findViewById(R.id.et_ent_address);
        licenceTypeLayout = findViewById(R.id.rl_license_type);
        licenceTypeView = findViewById(R.id.tv_licence_type);
        licenceNoEdit = findViewById(R.id.et_licence_no);
        legalRepresentativeEdit = findViewById(R.id.et_corporation);
        entContacterEdit = findViewById(R.id.et_ent_contacter);
        contactPhoneEdit = findViewById(R.id.et_contact);
        sampleNameEdit = findViewById(R.id.et_sample_name);
        sampleType1View = findViewById(R.id.tv_sample_type_1);
        sampleType2View = findViewById(R.id.tv_sample_type_2);
        sampleType3View = findViewById(R.id.tv_sample_type_3);
        sampleType4View = findViewById(R.id.tv_sample_type_4);
        produceDateView = findViewById(R.id.tv_produce_date);
        sampleSourceEdit = findViewById(R.id.et_sample_source);
        remarkEdit = findViewById(R.id.et_remark);
        imageRecycler = findViewById(R.id.rv_sample_img);
        nextButton = findViewById(R.id.btn_next);
        submitButton = findViewById(R.id.btn_submit);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == sampleNoView) {
            // A number already issued is never replaced; tapping only retries while none has been
            // received.
            if (TextUtils.isEmpty(sampleId)) {
                loadSampleNo("K");
            }
        } else if (view == sampleDateView) {
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SampleDatePickerListener(this))
                    .show();
        } else if (view == addPersonIcon) {
            // Reuses the cached names when present. Otherwise it fetches them, which needs the
            // default enterprise's id.
            if (employeeNames != null && employeeNames.size() > 0) {
                showEmployeePicker();
            } else {
                if (!TextUtils.isEmpty(employeeEntId)) {
                    loadEmployees(employeeEntId);
                }
            }
        } else if (view == produceDateView) {
            // Calendar.MONTH is zero-based, so one is added to pass the current month as 1 to 12.
            final Calendar calendar = Calendar.getInstance(Locale.CHINA);
            new DateDialog.Builder(this, 1970, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ProduceDatePickerListener(this))
                    .show();
        } else if (view == licenceTypeView) {
            new InputDialog.InputDialogBuilder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(licenceTypes)
                    .setListener(new LicenceTypePickerListener(this))
                    .show();
        } else if (view == sampleType1View || view == sampleType2View || view == sampleType3View || view == sampleType4View) {
            if (sampleTypeList != null && sampleTypeList.size() > 0) {
                showSampleTypePicker(sampleTypeList);
            } else {
                loadSampleTypes();
            }
        } else if (view == nextButton) {
            // validateForm also copies the typed inputs into fields, so the JSON built next sees
            // the current text.
            if (!validateForm()) {
                return;
            }
            // The preview JSON is passed on together with the image paths, the first sampler, the
            // sample number and the sample name. It is null if building it threw.
            JSONObject sampleJson = buildPreviewJson();
            FoodSampleCheckResultActivity.startWithSample(getContext(),
                    sampleJson, (ArrayList<String>) imageList, sampleSignName, sampleId, sampleName);
        } else if (view == submitButton) {
            // Validation runs before the confirm dialog, so uploads start only for a complete
            // form.
            if (!validateForm()) {
                return;
            }
            new ConfirmDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要提交抽样信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SubmitConfirmListener(this))
                    .show();
        }
    }

    /**
     * Checks the inputs from top to bottom and stops at the first problem, shaking that view,
     * scrolling to it and showing a toast. Besides checking, it stores each typed value into its
     * field, which both JSON builders read. Some inputs are trimmed and others are kept as typed.
     * Remarks are stored but optional, and the licence type is checked only when
     * licenceTypeEnabled is set.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(sampleId)) {
            shakeAndShowError(sampleNoView, "请点击获取抽样单编号");
            return false;
        }
        sampleSignName2 = samplingManEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sampleSignName2)) {
            shakeAndShowError(samplingManEdit, "请输入抽样人员2姓名");
            return false;
        }
        entName = entNameEdit.getText().toString();
        if (TextUtils.isEmpty(entName)) {
            shakeAndShowError(entNameEdit, "请输入被抽样单位名称");
            return false;
        }
        entAddress = entAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(entAddress)) {
            shakeAndShowError(entAddressEdit, "请输入被抽样单位地址");
            return false;
        }
        if (licenceTypeEnabled && TextUtils.isEmpty(licenceType)) {
            shakeAndShowError(licenceTypeView, "请选择证照类型");
            return false;
        }
        licenceNo = licenceNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(licenceNo)) {
            shakeAndShowError(licenceNoEdit, "请输入证照号");
            return false;
        }
        legalRepresentative = legalRepresentativeEdit.getText().toString();
        if (TextUtils.isEmpty(legalRepresentative)) {
            shakeAndShowError(legalRepresentativeEdit, "请输入法定代表");
            return false;
        }
        entContacter = entContacterEdit.getText().toString();
        if (TextUtils.isEmpty(entContacter)) {
            shakeAndShowError(entContacterEdit, "请输入联系人");
            return false;
        }
        contactPhone = contactPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(contactPhone)) {
            shakeAndShowError(contactPhoneEdit, "请输入联系电话");
            return false;
        }
        // The four category levels come from one choice in the dialog, so a single message on the
        // first view covers any missing level.
        if (TextUtils.isEmpty(sampleType1) ||
                TextUtils.isEmpty(sampleType2) ||
                TextUtils.isEmpty(sampleType3) ||
                TextUtils.isEmpty(sampleType4)) {
            shakeAndShowError(sampleType1View, "请选择样品类型");
            return false;
        }
        sampleName = sampleNameEdit.getText().toString();
        if (TextUtils.isEmpty(sampleName)) {
            shakeAndShowError(sampleNameEdit, "请输入样品名称");
            return false;
        }
        if (TextUtils.isEmpty(produceDate)) {
            shakeAndShowError(produceDateView, "请选择样品生产日期");
            return false;
        }
        sourceInfo = sampleSourceEdit.getText().toString();
        if (TextUtils.isEmpty(sourceInfo)) {
            shakeAndShowError(sampleSourceEdit, "请输入溯源信息");
            return false;
        }
        remarks = remarkEdit.getText().toString();
        // Images are checked last, so any field error above them is reported first.
        if (imageList == null || imageList.size() == 0) {
            shakeAndShowError(imageRecycler, "请上传抽检照片");
            return false;
        }
        return true;
    }

    /**
     * Scrolls to the top of the view's grandparent, so every view passed here must sit two levels
     * below a ViewGroup inside the scroll content. The view itself is the one that shakes.
     */
    private void shakeAndShowError(View errorView, String errorStr) {
        errorView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        ViewGroup parentView = (ViewGroup) errorView.getParent().getParent();
        scrollView.smoothScrollTo(0, parentView.getTop());
        toast(errorStr);
    }

    /**
     * Builds the flat record shown on the next screen. It uses the same sample keys as the submit
     * JSON but always includes the licence type, has no samplePic and no sampleVo wrapper, and
     * returns null if any put throws.
     */
    private JSONObject buildPreviewJson() {
        JSONObject sampleJson = new JSONObject();
        try {
            sampleJson.put("sampleId", sampleId);
            sampleJson.put("sampleDate", sampleDate);
            StringBuffer sampleSignNameBuffer = new StringBuffer();
            // Both sampler names are joined with a comma into one sampleSignName value.
            sampleSignNameBuffer.append(sampleSignName).append(",").append(sampleSignName2);
            sampleJson.put("sampleSignName", sampleSignNameBuffer.toString());
            sampleJson.put("sampleEntName", sampleEntName);
            // The sampler's enterprise data comes from entInfo, which initData always sets.
            sampleJson.put("sampleEntAddr", entInfo.getBusinessAddr());
            sampleJson.put("sampleEntId", entInfo.getEntId());
            sampleJson.put("sampleEntLinkman", entInfo.getDirector());
            sampleJson.put("sampleEntName", entInfo.getEntName());
            sampleJson.put("sampleEntPhone", entInfo.getContactTel());

            sampleJson.put("entName", entName);
            sampleJson.put("entAddr", entAddress);
            sampleJson.put("entFddbr", legalRepresentative);
            sampleJson.put("entId", entId);
            sampleJson.put("entLinceNo", licenceNo);
            sampleJson.put("entLinceType", licenceType);
            sampleJson.put("entLxr", entContacter);
            sampleJson.put("entPhone", contactPhone);
            sampleJson.put("sampleName", sampleName);
            sampleJson.put("sourceInfo", sourceInfo);
            sampleJson.put("sampleBatch", produceDate);
            sampleJson.put("remarks", remarks);
            sampleJson.put("sampleType", sampleType1);
            sampleJson.put("sampleType2", sampleType2);
            sampleJson.put("sampleType3", sampleType3);
            sampleJson.put("sampleType4", sampleType4);
            sampleJson.put("testType", "3");

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return sampleJson;
    }

    /**
     * Requests a new sample number for the given type and shows a progress dialog while waiting.
     * On a zero result code it stores the number both on screen and in sampleId. Any other outcome
     * leaves sampleId empty, so the number view stays tappable for a retry.
     */
    public void loadSampleNo(String kjType) {
        EasyHttp.post(this)
                .api(new GetFoodSampleingNoApi().setKjType(kjType))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        hideDialog();
                        if (result.getCode() == 0 && result.getData() != null) {
                            sampleNoView.setText(result.getData());
                            sampleId = result.getData();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }
                });
    }

    /**
     * Fetches the enterprise's employees and drops any whose name equals the first sampler, so the
     * same person cannot be picked twice. It then caches the rest and opens the picker. A failure
     * or an empty reply shows a toast and caches nothing.
     */
    public void loadEmployees(String entId) {
        EasyHttp.post(this)
                .api(new GetEmployeeApi().setEntId(entId))
                .request(new HttpCallback<HttpData<List<GetEmployeeApi.Employee>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("未获取到人员");
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GetEmployeeApi.Employee>> result) {
                        hideDialog();
                        if (result.getCode() == 0 && result.getData() != null) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                employeeNames = new ArrayList<>();
                                for (GetEmployeeApi.Employee employee : result.getData()) {
                                    // If every employee matches the first sampler, the picker
                                    // opens with an empty list and the next tap fetches again.
                                    if (!employee.name.equals(sampleSignName)) {
                                        employeeNames.add(employee.name);
                                    }
                                }
                                showEmployeePicker();
                            } else {
                                ToastUtils.show("未获取到人员");
                            }
                        } else {
                            ToastUtils.show("未获取到人员");
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }
                });
    }

    /**
     * Writes the chosen name into the second sampler input, where validateForm reads it. The user
     * can still edit it afterwards.
     */
    public void showEmployeePicker() {
        new InputDialog.InputDialogBuilder(this)
                .setGravity(Gravity.CENTER)
                .setList(employeeNames)
                .setListener(new InputDialog.InputDialogListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String obj) {
                        samplingManEdit.setText(employeeNames.get(position));
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Fetches the category tree, caches it in sampleTypeList and opens the picker. An empty list
     * is cached but the dialog is not shown, so the next tap fetches again.
     */
    private void loadSampleTypes() {
        EasyHttp.get(this)
                .api(new SampleTypeDataBeanApi())
                .request(new HttpCallback<HttpData<List<SampleTypeDataBeanApi.RowBean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("获取样品类别发生错误");
                    }

                    @Override
                    public void onSucceed(HttpData<List<SampleTypeDataBeanApi.RowBean>> result) {
                        if (result.getCode() == 0) {
                            sampleTypeList = result.getData();

                            if (sampleTypeList != null && sampleTypeList.size() > 0) {
                                showSampleTypePicker(sampleTypeList);
                            }
                        } else {
                            ToastUtils.show("获取样品类别失败");
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }
                });
    }

    private void showSampleTypePicker(List<SampleTypeDataBeanApi.RowBean> datas) {
        new SampleTypeDialog.Builder(this)
                .setTitle("请选择样品类别")
                .setList(datas)
                .setListener(new SampleTypeDialog.OnListener() {
                    // All four levels and their codes arrive in one callback, replacing any
                    // earlier choice.
                    @Override
                    public void onSelected(BaseDialog dialog, String type1, String typeCode1, String type2, String typeCode2, String type3, String typeCode3, String type4, String typeCode4) {
                        Timber.d("type1: %s, type2: %s, type3: %s, type4: %s", type1, type2, type3, type4);
                        Timber.d("typeCode1: %s, typeCode1: %s, typeCode1: %s, typeCode1: %s", typeCode1, typeCode2, typeCode3, typeCode4);
                        sampleType1 = type1;
                        sampleType1View.setText(sampleType1);
                        sampleType2 = type2;
                        sampleType2View.setText(sampleType2);
                        sampleType3 = type3;
                        sampleType3View.setText(sampleType3);
                        sampleType4 = type4;
                        sampleType4View.setText(sampleType4);
                        // When the first-level code is "03", the production date is set to today
                        // in yyyy-MM-dd and its picker is disabled. Any other code re-enables the
                        // picker but keeps the date already set.
                        if (typeCode1.equals("03")) {
                            produceDate = app.util.DateUtils.formatCurrentMillis("yyyy-MM-dd");
                            produceDateView.setText(produceDate);
                            produceDateView.setClickable(false);
                        } else {
                            produceDateView.setClickable(true);
                        }
                    }
                })
                .show();
    }

    /**
     * Returning false leaves every editor action to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Each static listener class holds the activity explicitly and writes its private fields
     * directly, which nested classes are allowed to do.
     */
    private static class SampleDatePickerListener implements DateDialog.OnListener {
        private final FoodSampleQuickRecordActivity activity;

        SampleDatePickerListener(FoodSampleQuickRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            // Joins the dialog's year, month and day with hyphens and no time part, replacing the
            // full timestamp set in initData. The parts are kept exactly as the dialog supplies
            // them.
            activity.sampleDate = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
            Timber.d(activity.sampleDate);
            activity.sampleDateView.setText(activity.sampleDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    private static class ProduceDatePickerListener implements DateDialog.OnListener {
        private final FoodSampleQuickRecordActivity activity;

        ProduceDatePickerListener(FoodSampleQuickRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            // Uses the same joining as the sample date; this value is sent as sampleBatch.
            activity.produceDate = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
            Timber.d(activity.produceDate);
            activity.produceDateView.setText(activity.produceDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    private static class LicenceTypePickerListener implements InputDialog.InputDialogListener<String> {
        private final FoodSampleQuickRecordActivity activity;

        LicenceTypePickerListener(FoodSampleQuickRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, int position, String licencetypeName) {
            // The stored type is looked up by position in licenceTypes, while the view shows the
            // name the dialog passed.
            activity.licenceType = activity.licenceTypes[position];
            activity.licenceTypeView.setText(licencetypeName);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    private static class SubmitConfirmListener implements ConfirmDialog.SelectDialogListener {
        private final FoodSampleQuickRecordActivity activity;

        SubmitConfirmListener(FoodSampleQuickRecordActivity activity) {
            this.activity = activity;
        }

        /**
         * Confirming starts the upload chain. Submission happens only from that chain's
         * onComplete.
         */
        @Override
        public void onConfirm(BaseDialog dialog) {
            // 上传图片
            activity.uploadImages(activity.imageList);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Runs the submit pipeline. It compresses and uploads each image and appends each returned
     * path as it arrives, then builds and posts the record when the last upload succeeds. An empty
     * list only closes the progress dialog. Compression runs inside subscribe on the io scheduler.
     */
    private void uploadImages(List<String> images) {
        if (images == null || images.size() == 0) {
            hideDialog();
            return;
        }
        // A new attempt starts new path lists.
        samplePic = null;
        picUrl = null;
        // Each image is recompressed as WEBP at quality 80 before upload.
        final Compressor compressor = new Compressor(this).setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                // Counts down by one for each successful reply; see uploadImage. Example: with
                // three images it starts at 3, and the third success brings it to 0 and completes
                // the stream.
                AtomicInteger left = new AtomicInteger(images.size());
                for (int i = 0; i < images.size(); i++) {
                    String image = images.get(i);
                    File file = new File(image);
                    // 压缩图片
                    File newFile = compressor.compressToFile(file);
                    // Completion is emitted once every response has arrived. Each image
                    // contributes an onNext when its own response comes back.
                    uploadImage(newFile, emitter, left);
                }
            }
        });
        // Disposes an earlier upload chain first, so a repeated confirmation cannot let the old
        // chain also reach onComplete and submit.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        observable.subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                uploadDisposable = d;
            }

            @Override
            public void onNext(@NotNull String fileName) {
                // Example: replies a then b give samplePic "a,b", and picUrl becomes the host plus
                // file/info/a, a comma, then the host plus file/info/b. The order follows reply
                // arrival, not list order.
                if (!TextUtils.isEmpty(fileName)) {
                    if (TextUtils.isEmpty(samplePic)) {
                        samplePic = fileName;
                    } else {
                        StringBuffer samplePicBuffer = new StringBuffer();
                        samplePicBuffer.append(samplePic).append(",").append(fileName);
                        samplePic = samplePicBuffer.toString();
                    }

                    if (TextUtils.isEmpty(picUrl)) {
                        StringBuffer picUrlBuffer = new StringBuffer();
                        picUrlBuffer.append(AppConfig.getHostUrl()).append("file/info/").append(fileName);
                        picUrl = picUrlBuffer.toString();
                    } else {
                        String fileUrl = new StringBuffer().append(AppConfig.getHostUrl()).append("file/info/").append(fileName).toString();
                        StringBuffer picUrlBuffer = new StringBuffer();
                        picUrlBuffer.append(picUrl).append(",").append(fileUrl);
                        picUrl = picUrlBuffer.toString();
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {
                // 提交业务
                JSONObject sampleJson = buildSubmitJsonWithVo();
                if (sampleJson != null) {
                    submitSample(sampleJson.toString());
                }
            }
        });
    }

    /**
     * left counts the images still awaited. The last reply completes the stream, after its path
     * has been emitted.
     */
    private void uploadImage(File file, ObservableEmitter<String> emitter, AtomicInteger left) {
        // Each image is posted in its own request, so replies may come back in any order.
        EasyHttp.post(this)
                .api(new UpdateImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show("上传失败");
                        // tryOnError fails the stream only once. A later failure finds it already
                        // terminated and is dropped rather than thrown.
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // 上传成功
                        Timber.d("IMGUrl %s", result.getData().getFullPath());
                        Timber.d("IMGUrl %s", result.getData().getFileName());
                        // 获取图片地址
                        emitter.onNext(result.getData().getRelativePath());
                        // Only the last reply ends the stream, and that triggers the submit. If
                        // any upload fails, its error callback shows a toast and fails the
                        // stream, so no submit happens.
                        if (left.decrementAndGet() == 0) {
                            emitter.onComplete();
                        }
                    }
                });
    }

    /**
     * 上传业务信息
     */
    private void submitSample(String paramStr) {
        // Posts the record JSON as the request body. A zero code confirms the save, tells other
        // listeners through a RefreshSampleEvent, and closes the screen after one second. Any
        // other code shows the server's message and keeps the form for another attempt.
        Timber.d("params: %s", paramStr);
        showDialog("正在提交抽样信息...");
        EasyHttp.post(this)
                .api(new AddFoodQuickRecordApi())
                .json(paramStr)
                .request(new HttpCallback<HttpData<AddFoodQuickRecordApi.DataBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        ToastUtils.show("发生错误");
                    }

                    @Override
                    public void onSucceed(HttpData<AddFoodQuickRecordApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        if (result.getCode() == 0) {
                            // 上传成功
                            hideDialog();
                            new TipDialog.Builder(getContext())
                                    .setIcon(R.drawable.tips_finish_ic)
                                    .setMessage("保存成功")
                                    .show();
                            EventBus.getDefault().post(new RefreshSampleEvent());
                            // 延迟关闭当前的Activity
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else if (result.getCode() == 1) {
                            hideDialog();
                            ToastUtils.show(result.getMessage());
                        } else {
                            hideDialog();
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * 构建提交数据
     */
    private JSONObject buildSubmitJsonWithVo() {
        // Wraps the sample fields under "sampleVo" next to insertType "1" and modeType "sh".
        // Unlike the preview, it adds samplePic and sends the licence type only in manual-entry
        // mode. A failing put is printed, and the partly filled outer object is still returned.
        JSONObject mainJson = new JSONObject();
        JSONObject sampleJson = new JSONObject();
        try {
            mainJson.put("insertType", "1");
            mainJson.put("modeType", "sh");
            sampleJson.put("sampleId", sampleId);
            sampleJson.put("sampleDate", sampleDate);
            StringBuffer sampleSignNameBuffer = new StringBuffer();
            sampleSignNameBuffer.append(sampleSignName).append(",").append(sampleSignName2);
            sampleJson.put("sampleSignName", sampleSignNameBuffer.toString());
            sampleJson.put("sampleEntName", sampleEntName);
            sampleJson.put("sampleEntAddr", entInfo.getBusinessAddr());
            sampleJson.put("sampleEntId", entInfo.getEntId());
            sampleJson.put("sampleEntLinkman", entInfo.getDirector());
            sampleJson.put("sampleEntName", entInfo.getEntName());
            sampleJson.put("sampleEntPhone", entInfo.getContactTel());
            sampleJson.put("entName", entName);
            sampleJson.put("entAddr", entAddress);
            sampleJson.put("entFddbr", legalRepresentative);
            sampleJson.put("entId", entId);
            sampleJson.put("entLinceNo", licenceNo);
            if (licenceTypeEnabled) {
                sampleJson.put("entLinceType", licenceType);
            }
            sampleJson.put("entLxr", entContacter);
            sampleJson.put("entPhone", contactPhone);
            sampleJson.put("sampleName", sampleName);
            sampleJson.put("sourceInfo", sourceInfo);
            sampleJson.put("sampleBatch", produceDate);
            sampleJson.put("remarks", remarks);
            // Comma-joined relative paths collected by uploadImages, filled only once every upload
            // has succeeded.
            sampleJson.put("samplePic", samplePic);
            sampleJson.put("sampleType", sampleType1);
            sampleJson.put("sampleType2", sampleType2);
            sampleJson.put("sampleType3", sampleType3);
            sampleJson.put("sampleType4", sampleType4);
            sampleJson.put("testType", "3");
            mainJson.put("sampleVo", sampleJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainJson;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        // Disposing here stops an upload chain that is still running after the screen closes from
        // reaching onComplete and submitting.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        super.onDestroy();
    }
}

/*
 * Shows one food sample's record and its earlier check results, and lets the user record a new
 * check and submit it. The row bean passed in fills the read-only sample section, and a GET
 * request loads the earlier results. The user then picks a method, a project and a conclusion,
 * types a result or adds pictures, and those choices are stored in fields. On submit, checkInput
 * validates the fields and buildSubmitJson turns them into the request body. When pictures were
 * picked, uploadImages compresses and uploads each one on an Rx stream, and its onComplete builds
 * the JSON and calls submitRecord. initView must run before initData, because bindRecordData fills
 * the sample image adapter that initView creates.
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
import lib.base.BaseDialog;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import common.toast.ToastUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.http.api.AddFoodQuickRecordApi;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.api.FoodSampleCheckMethodApi;
import com.talneno.cy.http.api.FoodSampleCheckProApi;
import com.talneno.cy.http.api.FoodSampleCheckResultApi;
import com.talneno.cy.http.api.UpdateImageApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.widget.StatusLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.action.StatusAction;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.event.RefreshSampleEvent;
import app.ui.adapter.ImageAdapter;
import app.ui.adapter.FoodSampleCheckResultAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.TipDialog;
import app.util.DateUtils;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class FoodSampleCheckResultRecordActivity extends BaseActivity implements TextView.OnEditorActionListener, StatusAction {

    public static String TAG = FoodSampleCheckResultRecordActivity.class.getSimpleName();

    /**
     * Stores the row under the extra key "data", which initData reads back with getSerializable,
     * so the two keys must stay the same.
     */
    public static void start(Context context, FoodCheckResultListBeanApi.RowBean checkResult) {
        Intent intent = new Intent(context, FoodSampleCheckResultRecordActivity.class);
        intent.putExtra("data", checkResult);
        context.startActivity(intent);
    }
    private LinearLayout recordLayout;
    private AppCompatButton submitButton;

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private NestedScrollView scrollView;
    private TextView sampleNoView;
    private TextView sampleDateView;
    private TextView checkUnitView;
    private TextView sampleManView1;
    private TextView sampleManView2;
    private TextView entNameView;
    private TextView entAddressView;
    private TextView licenceTypeView;
    private TextView licenceNoView;
    private TextView corporationView;
    private TextView entContacterView;
    private TextView contactView;
    private TextView sampleTypeView1;
    private TextView sampleTypeView2;
    private TextView sampleTypeView3;
    private TextView sampleTypeView4;
    private TextView sampleNameView;
    private TextView produceDateView;
    private TextView sampleSourceView;
    private TextView remarkView;
    private RecyclerView sampleImageList;

    private WrapRecyclerView resultListView;
    private FoodSampleCheckResultAdapter testResultAdapter;
    private LinearLayout checkResultHLayout;
    private TextView checkMethodHView;
    private TextView checkProHView;
    private RelativeLayout checkResultHRelative;
    private TextView checkResultHView;
    private LinearLayout checkImgHLayout;
    private RecyclerView checkImgHList;
    private TextView checkConclusionHView;
    private TextView checkManHView;
    private TextView conclusionDateHView;
    private TextView verifyResultHView;
    private TextView verifyReasonHView;
    private TextView verifyManHView;
    private TextView verifyDateHView;

    private TextView checkMethodView;
    private TextView checkProView;
    private EditText checkProInput;
    private TextView selectProView;
    private RecyclerView checkImgList;
    private EditText checkResultInput;
    private TextView conclusionView;
    private TextView checkManView;
    private TextView conclusionDateView;
    private ImageAdapter sampleImageAdapter;
    private ImageAdapter checkImgAdapter;
    private ImageAdapter checkImgHAdapter;
    /**
     * Local paths of the result pictures picked in this session, in the order the adapter shows
     * them. checkInput counts them as a result, and on confirm they are compressed and uploaded
     * before the record is sent.
     */
    private List<String> selectedImagePaths;
    private List<String> sampleImagePaths;

    /**
     * Handle to the running upload stream. It is disposed before a new upload starts and in
     * onDestroy, so emissions from an old stream no longer reach its observer.
     */
    private Disposable requestDisposable;
    private List<String> testResultPaths;
    /**
     * Comma-joined relative paths returned by the picture uploads. It is filled in onNext and read
     * by buildSubmitJson as testResultPic.
     */
    private String testResultPic;


    private FoodCheckResultListBeanApi.RowBean rowBean;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;


    private String entId;
    private String sampleName;
    private String sampleId;
    private String checkRecordId;
    private String testMethod;
    /**
     * Lists cached from the first successful method and project lookups. While they are null or
     * empty, a click fetches them from the server instead of opening the picker.
     */
    private String[] methodNames;
    private String[] projectNames;
    private String[] conclusionNames;
    /**
     * Holds the conclusion code sent to the server ("1" or "2"), while conclusionValue holds the
     * label shown to the user. Both are set by the conclusion picker.
     */
    private String conclusionText;
    private String conclusionValue;
    private String projectCode;
    private String projectName;
    private String checkProName;
    private String testResult;
    private String uploadTime;
    private String testMember;
    private String remarkText;

    private String[] checkMethodCodes;
    private String[] checkProCodes;
    private String[] conclusionValues;

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_sample_check_result_record;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        // Views must be bound before the listeners and adapters below use them.
        findViews();
        setOnClickListener(checkMethodView, selectProView, conclusionView, submitButton);

        // 样品图片
        sampleImageAdapter = new ImageAdapter(this, 9);
        // Sample pictures are shown three per row, with at most nine pictures, and nested
        // scrolling is turned off so the grid scrolls with the outer NestedScrollView.
        sampleImageList.setLayoutManager(new GridLayoutManager(this, 3));
        sampleImageList.setAdapter(sampleImageAdapter);
        sampleImageList.setNestedScrollingEnabled(false);
        // The sample pictures come from the record and are only previewed here; only the result
        // picture grid below accepts adds and removals.
        sampleImageAdapter.setViewOnly(true);
        // 检测结果图片
        checkImgAdapter = new ImageAdapter(this, 9);
        checkImgList.setLayoutManager(new GridLayoutManager(this, 3));
        checkImgList.setAdapter(checkImgAdapter);
        checkImgList.setNestedScrollingEnabled(false);

        // 设置适配器图片点击监听
        checkImgAdapter.setOnImageActionListener(new ImageAdapter.OnImageActionListener() {
            @Override
            public void onAdd() {
                // Asks the picker for only the free slots, the maximum minus the pictures shown.
                // For example, with a maximum of 9 and 4 already shown, it allows 5 more.
                ImageSelectActivity.start(FoodSampleCheckResultRecordActivity.this, checkImgAdapter.getMaxCount() - checkImgAdapter.getData().size(),
                        new ImageSelectActivity.OnPhotoSelectListener() {

                            @Override
                            public void onSelected(List<String> data) {
                                // The first selection adopts the returned list itself; later
                                // selections are appended to it. This keeps selectedImagePaths in
                                // the same order as the adapter.
                                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                                    selectedImagePaths.addAll(data);
                                } else {
                                    selectedImagePaths = data;
                                }
                                checkImgAdapter.addData(data);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void onPreview(int position, List<String> data) {
                ImagePreviewActivity.start(FoodSampleCheckResultRecordActivity.this.getContext(), data, position);
            }

            @Override
            public void onRemove(int position) {
                // Removes the same index from the path list, which relies on the list and the
                // adapter staying in the same order.
                selectedImagePaths.remove(position);
            }
        });
    }

    @Override
    public void initData() {
        // The key must match the one written by start().
        rowBean = (FoodCheckResultListBeanApi.RowBean) getSerializable("data");

        // 获取用户缓存信息
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);

        // Picks the enterprise whose defaultFlag is "1". The loop does not break, so if several
        // entries match, the last one wins; for example, with flags "1","0","1" the entry at index
        // 2 is used.
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    defaultEntInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }

        if (rowBean != null) {
            // The sample section and the earlier results load only when the row's conclusion is
            // "0" or its review status is "2". For any other row neither is loaded and no empty
            // state is shown.
            if (rowBean.testConclusion.equals("0") || rowBean.checkStatus.equals("2")) {
                // 加载食品抽样单信息
                bindRecordData();

                // 显示加载中
                showLoading();
                // sampleId was set by bindRecordData just above, so the request needs that call to
                // run first. An empty id shows the empty state instead of sending a request.
                loadCheckResult(sampleId);
            }
        } else {
            // 未传入检测记录，显示空状态
            showEmpty();
        }

        // The two arrays are index-aligned: the label at index 0 maps to code "1" and the label at
        // index 1 maps to code "2".
        conclusionNames = new String[]{"阳性", "阴性"};
        conclusionValues = new String[]{"1", "2"};

        // The time is captured once when the page opens. The same value is shown (date part only)
        // and later sent as uploadTime, however long the user takes to submit.
        uploadTime = DateUtils.formatCurrentMillis("yyyy-MM-dd HH:mm:ss");
        // 检测结论日期
        conclusionDateView.setText(DateUtils.convertDatePattern(uploadTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // 检测经办人
        if (defaultEntInfo != null) {
            // When jobType is "1" the handler is the enterprise director. Otherwise the staff
            // member's own name is used, but only when employeeIdentity is "1" or "2". In any
            // other case testMember stays null and the handler view keeps its layout text.
            if (defaultEntInfo.getJobType().equals("1")) {
                testMember = defaultEntInfo.getDirector();
                checkManView.setText(testMember);
            } else {
                if (defaultEntInfo.getEmployeeIdentity().equals("1") || defaultEntInfo.getEmployeeIdentity().equals("2")) {
                    testMember = defaultEntInfo.getName();
                    checkManView.setText(testMember);
                }
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == checkMethodView) {
            // 检查是否已有数据
            if (methodNames != null && methodNames.length > 0) {
                // 填入
                new InputDialog.InputDialogBuilder(FoodSampleCheckResultRecordActivity.this)
                        .setGravity(Gravity.CENTER)
                        .setList(methodNames)
                        .setListener(new InputDialog.InputDialogListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int which, String data) {
                                // The method is stored from the cached array at the chosen index,
                                // so testMethod holds the method name rather than a code.
                                testMethod = methodNames[which];
                                checkMethodView.setText(data);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            } else {
                // 未获取到数据，重新加载
                pickCheckMethod();
            }
        } else if (view == selectProView) {
            // The chosen project is written into the editable field, and checkInput reads the
            // field back. A project name typed by hand is therefore accepted as well.
            if (projectNames != null && projectNames.length > 0) {
                // 填入
                new InputDialog.InputDialogBuilder(FoodSampleCheckResultRecordActivity.this)
                        .setGravity(Gravity.CENTER)
                        .setList(projectNames)
                        .setListener(new InputDialog.InputDialogListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                projectName = projectNames[position];
                                checkProInput.setText(projectName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
            } else {
                // 未获取到数据，重新加载
                pickCheckPro();
            }

        } else if (view == conclusionView) {
            // 填入
            new InputDialog.InputDialogBuilder(FoodSampleCheckResultRecordActivity.this)
                    .setGravity(Gravity.CENTER)
                    .setList(conclusionNames)
                    .setListener(new InputDialog.InputDialogListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int which, String data) {
                            // Stores the label in conclusionValue for display and the code in
                            // conclusionText for submission. For example, picking index 1 stores
                            // the second label and code "2", which is sent as testConclusion.
                            conclusionValue = conclusionNames[which];
                            conclusionText = conclusionValues[which];
                            conclusionView.setText(conclusionValue);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else if (view == submitButton) {
            // Validation runs before the confirm dialog, so an invalid form never reaches the
            // upload or submit steps.
            if (!checkInput()) {
                return;
            }

            JSONObject object;

            Timber.d("拼接值了");
            // This JSON is built only for logging. The body actually sent is rebuilt after
            // confirmation, so it also includes any uploaded picture paths.
            object = buildSubmitJson();

            Timber.d("params: %s", object.toString());

            // 询问所填写的内容是否正确？
            new ConfirmDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要提交样品检测信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ConfirmDialog.SelectDialogListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // 判断是有上传图片
                            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                                // 先上传图片
                                uploadImages(selectedImagePaths);
                            } else {
                                JSONObject object;
                                // Without pictures the record is sent at once. testResultPic keeps
                                // whatever an earlier upload in this session left in it.
                                object = buildSubmitJson();
                                if (object != null) {
                                    submitRecord(object.toString());
                                }
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Posts the built JSON as the request body. A result code of 0 counts as saved; any other code
     * shows the server's message, and a transport failure shows a generic error toast.
     */
    private void submitRecord(String params) {
        Timber.d("params: %s", params);
        showDialog("正在提交食品检测信息...");

        // The body is the string from buildSubmitJson, sent as raw JSON rather than as form
        // fields.
        PostRequest request = EasyHttp.post(this)
                .api(new AddFoodQuickRecordApi())
                .json(params);

        request.request(new HttpCallback<HttpData<AddFoodQuickRecordApi.DataBean>>(FoodSampleCheckResultRecordActivity.this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<AddFoodQuickRecordApi.DataBean> result) {
                Timber.d("Hello %s", result.getMessage());
                // On success it shows a tip and posts a RefreshSampleEvent so subscribed screens
                // can reload. It then finishes the page after a 1000 ms delay so the tip is
                // visible first. Each branch hides the progress dialog itself.
                if (result.getCode() == 0) {

                    // 关闭进度条
                    hideDialog();
                    // 提示成功信息
                    new TipDialog.Builder(FoodSampleCheckResultRecordActivity.this.getContext())
                            .setIcon(R.drawable.tips_finish_ic)
                            .setMessage("保存成功")
                            .show();

                    // 发送一个更新信息
                    EventBus.getDefault().post(new RefreshSampleEvent());

                    // 延迟 1 秒关闭当前页面
                    postDelayed(() -> FoodSampleCheckResultRecordActivity.this.finish(), 1000);

                } else if (result.getCode() == 1) {
                    // 关闭进度条
                    hideDialog();

                    // 提示提交错误
                    ToastUtils.show(result.getMessage());
                } else {
                    // 关闭进度条
                    hideDialog();

                    // 提示提交错误
                    ToastUtils.show(result.getMessage());
                }
            }

            // The base handler runs first, then the progress dialog is closed so the page does not
            // stay blocked.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // 关闭进度条
                hideDialog();
                ToastUtils.show("发生错误");
            }
        });
    }

    // 多张压缩后逐张上传，全部上传完成后提交
    private void uploadImages(List<String> newImages) {
        // An empty list only hides the dialog and sends nothing, so the caller must not rely on a
        // submit in that case.
        if (newImages == null || newImages.size() == 0) {
            hideDialog();
            return;
        }

        // A new attempt starts a new path list.
        testResultPic = null;
        // Each picture is re-encoded as WEBP at quality 80 before upload. The compressor is shared
        // by all pictures in this run.
        final Compressor compressor = new Compressor(this).setQuality(80)//设置压缩质量，此处设置为80%
                .setCompressFormat(Bitmap.CompressFormat.WEBP);//设置输出格式，此处为WEBP格式

        // subscribe compresses each file in order and starts its upload. An exception from
        // compressToFile is caught by Observable.create and delivered to onError, which ends the
        // stream without a submit.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                // 逐个上传
                AtomicInteger left = new AtomicInteger(newImages.size());
                // The counter starts at the number of pictures and each successful reply
                // decrements it. For example, with three pictures it goes 3, 2, 1, 0, and only the
                // reply that reaches 0 completes the stream.
                for (int i = 0; i < newImages.size(); i++) {
                    // 进行压缩
                    File file = new File(newImages.get(i));
                    File newFile = compressor.compressToFile(file);

                    // 进行上传
                    uploadImage(newFile, emitter, left);
                }

            }
        });

        // Disposing the earlier stream detaches its emitter, so late replies from an earlier
        // attempt are dropped rather than appended to this attempt's paths.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // Compression and starting the uploads run on the io scheduler.
        observable.subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                // The handle is kept so that a new attempt or onDestroy can dispose this stream.
                requestDisposable = d;
            }

            @Override
            public void onNext(@NotNull String resValue) {
                // Empty paths are skipped.
                if (!TextUtils.isEmpty(resValue)) {
                    if (TextUtils.isEmpty(testResultPic)) {
                        testResultPic = resValue;
                    } else {
                        // Paths are joined in the order the replies arrive, which can differ from
                        // the order the pictures were picked. For example, replies "a" then "b"
                        // give "a,b".
                        testResultPic = new StringBuffer().append(testResultPic).append(",").append(resValue).toString();
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            // This is the only place the upload path submits. A failed upload ends the stream in
            // onError instead, so nothing is sent.
            @Override
            public void onComplete() {
                // 拼接数据，提交数据
                JSONObject object = buildSubmitJson();
                // The submit runs only after every upload has replied with success.
                if (object != null) {
                    submitRecord(object.toString());
                }
            }
        });
    }


    /**
     * Checks in screen order and stops at the first gap, shaking that view and scrolling to it.
     * Method and project are required. The result needs either typed text or at least one picked
     * picture. The conclusion passes if either its label or its code is set.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(testMethod)) {
            showShakeError(checkMethodView, "请选择检测方法");
            return false;
        }

        // 检查项目
        projectName = checkProInput.getText().toString();
        // projectName is refreshed from the field here, so buildSubmitJson sends what the field
        // shows at submit time.
        if (TextUtils.isEmpty(projectName)) {
            showShakeError(checkProInput, "请选择检测项目");
            return false;
        }

        // 检查结果
        testResult = checkResultInput.getText().toString();
        if (TextUtils.isEmpty(testResult)) {
            if (selectedImagePaths == null || selectedImagePaths.size() == 0) {
                showShakeError(checkResultInput, "请输入或上传检测结果");
                return false;
            }
        }

        // Both fields are set together by the conclusion picker, so in practice this fails only
        // when nothing has been picked.
        if (TextUtils.isEmpty(conclusionValue) && TextUtils.isEmpty(conclusionText)) {
            showShakeError(conclusionView, "请选择检测结论");
            return false;
        }
        return true;
    }

    /**
     * Shakes the given view, scrolls to it and shows the tip as a toast.
     */
    private void showShakeError(View shakeView, String tip) {
        // 抖动提示，并滚动到对应位置
        shakeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // Scrolls to the top of the view's grandparent. This assumes each checked view sits two
        // levels inside a ViewGroup within the scroll content.
        scrollView.smoothScrollTo(0, ((ViewGroup) shakeView.getParent().getParent()).getTop());
        // 返回提示
        toast(tip);
    }

    /**
     * Binds every view by id. The result history adapter is created here rather than in initView
     * because it belongs to the list bound here.
     */
    private void findViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);
        // 样品编号
        sampleNoView = findViewById(R.id.tv_sampleing_no);
        // 抽样日期
        sampleDateView = findViewById(R.id.tv_sampleing_date);
        // 抽样单位
        checkUnitView = findViewById(R.id.tv_check_unit);
        // 抽样人员
        sampleManView1 = findViewById(R.id.tv_sampleing_man_1);
        sampleManView2 = findViewById(R.id.tv_sampleing_man_2);
        // 企业名称
        entNameView = findViewById(R.id.tv_ent_name);
        // 企业地址
        entAddressView = findViewById(R.id.tv_ent_address);
        // 证件类型
        licenceTypeView = findViewById(R.id.tv_licence_type);
        // 证件编号
        licenceNoView = findViewById(R.id.tv_licence_no);
        // 法定代表人
        corporationView = findViewById(R.id.tv_corporation);
        // 被抽样单位联系人
        entContacterView = findViewById(R.id.tv_ent_contacter);
        // 被抽样单位电话
        contactView = findViewById(R.id.tv_contact);
        // 抽样条件
        sampleTypeView1 = findViewById(R.id.tv_sample_type_1);
        sampleTypeView2 = findViewById(R.id.tv_sample_type_2);
        sampleTypeView3 = findViewById(R.id.tv_sample_type_3);
        sampleTypeView4 = findViewById(R.id.tv_sample_type_4);
        // 样品名称
        sampleNameView = findViewById(R.id.tv_sample_name);
        // 购进时间/生产批号
        produceDateView = findViewById(R.id.tv_produce_date);
        // 样品来源
        sampleSourceView = findViewById(R.id.tv_sample_source);
        // 备注
        remarkView = findViewById(R.id.tv_remark);
        // 样品图片
        sampleImageList = findViewById(R.id.rv_sample_img);

        // 食品检查记录单
        resultListView = findViewById(R.id.rv_list);
        // The adapter is attached before any data exists; loadCheckResult fills it later with
        // setData.
        testResultAdapter = new FoodSampleCheckResultAdapter(this);
        resultListView.setAdapter(testResultAdapter);
        checkResultHLayout = findViewById(R.id.ll_check_result_h);
        checkMethodHView = findViewById(R.id.tv_check_method_h);
        checkProHView = findViewById(R.id.tv_check_pro_h);
        checkResultHRelative = findViewById(R.id.rl_check_result_h);
        checkResultHView = findViewById(R.id.tv_check_result_h);
        checkImgHLayout = findViewById(R.id.ll_check_img_h);
        checkImgHList = findViewById(R.id.rv_check_img_h);
        checkConclusionHView = findViewById(R.id.tv_check_conslusion_h);
        checkManHView = findViewById(R.id.tv_check_man_h);
        conclusionDateHView = findViewById(R.id.tv_conslusion_date_h);
        verifyResultHView = findViewById(R.id.tv_verify_result_h);
        verifyReasonHView = findViewById(R.id.tv_verify_reason_h);
        verifyManHView = findViewById(R.id.tv_verify_man_h);
        verifyDateHView = findViewById(R.id.tv_verify_date_h);

        // Views of the form for the new check result, which the pickers and the submit button work
        // on.
        recordLayout = findViewById(R.id.ll_check_result_record);
        checkMethodView = findViewById(R.id.tv_check_method);
        checkProView = findViewById(R.id.tv_check_pro);
        checkProInput = findViewById(R.id.et_check_pro);
        selectProView = findViewById(R.id.tv_select_pro);
        checkImgList = findViewById(R.id.rv_check_img);
        checkResultInput = findViewById(R.id.et_check_result);
        conclusionView = findViewById(R.id.tv_check_conslusion);
        checkManView = findViewById(R.id.tv_check_man);
        conclusionDateView = findViewById(R.id.tv_conslusion_date);
        submitButton = findViewById(R.id.btn_submit);

    }

    /**
     * Copies the row's fields into the read-only sample section and caches sampleId and sampleName
     * for loadCheckResult and buildSubmitJson.
     */
    private void bindRecordData() {
        // 食品信息
        sampleId = rowBean.sampleId;

        sampleNoView.setText(sampleId);

        sampleDateView.setText(DateUtils.convertDatePattern(rowBean.sampleDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        checkUnitView.setText(rowBean.sampleEntName);
        // The sampler names are comma-separated. Both views are filled only when there are at
        // least two names, so a single name such as "A" leaves both views unchanged.
        String[] sampleNames = rowBean.sampleSignName.split(",");
        // 判断是否有两个抽样人员
        if (sampleNames.length >= 2) {
            sampleManView1.setText(sampleNames[0]);
            sampleManView2.setText(sampleNames[1]);
        }

        entNameView.setText(rowBean.entName);
        entAddressView.setText(rowBean.entAddr);
        // A missing licence type is shown as "--" instead of blank text.
        if (!TextUtils.isEmpty(rowBean.entLinceType)) {
            licenceTypeView.setText(rowBean.entLinceType);
        } else {
            licenceTypeView.setText("--");
        }

        licenceNoView.setText(rowBean.entLinceNo);
        corporationView.setText(rowBean.entFddbr);
        entContacterView.setText(rowBean.entLxr);
        contactView.setText(rowBean.entPhone);

        sampleTypeView1.setText(rowBean.sampleType);
        sampleTypeView2.setText(rowBean.sampleType2);
        sampleTypeView3.setText(rowBean.sampleType3);
        sampleTypeView4.setText(rowBean.sampleType4);

        sampleName = rowBean.sampleName;
        sampleNameView.setText(sampleName);
        produceDateView.setText(rowBean.sampleBatch);

        sampleSourceView.setText(rowBean.sourceInfo);
        remarkView.setText(rowBean.remarks);

        // 图片展示
        List<String> sampleImages;
        // samplePic is a comma-separated list; for example, "p1,p2" shows two pictures in the
        // grid.
        if (!TextUtils.isEmpty(rowBean.samplePic)) {
            sampleImages = Arrays.asList(rowBean.samplePic.split(","));
            if (sampleImages.size() > 0) {
                sampleImageAdapter.addData(sampleImages);
            }
        }

    }

    /**
     * Get Record
     *
     * @param sampleId
     */
    public void loadCheckResult(String sampleId) {
        // 获取食品检测明细
        if (TextUtils.isEmpty(sampleId)) {
            // With no sample id there is nothing to query, so the empty state is shown.
            showEmpty();
        } else {
            // Fetches every earlier check result for this sample, then fills the history list and
            // the detail block.
            GetRequest request = EasyHttp.get(FoodSampleCheckResultRecordActivity.this)
                    .api(new FoodSampleCheckResultApi().setSampleId(sampleId));
            request.request(new HttpCallback<HttpData<List<FoodSampleCheckResultApi.RowBean>>>(FoodSampleCheckResultRecordActivity.this) {

                @Override
                public void onStart(Call call) {
                    // Shows the loading state again at request start, so a retry started from the
                    // error layout also shows it.
                    showLoading();
                }

                @Override
                public void onSucceed(HttpData<List<FoodSampleCheckResultApi.RowBean>> result) {
                    // Code 0 fills the history list and shows the last entry in the detail block.
                    // Any other code shows the error layout with a retry that reloads the same
                    // sample.
                    if (result.getCode() == 0) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            // 历次检测结果
                            testResultAdapter.setData(result.getData());
                            // 有检测结果
                            if (result.getData().size() >= 1) {
                                // 填入值
                                // 只显示最新的检测结果
                                FoodSampleCheckResultApi.RowBean rowBean = result.getData().get(result.getData().size() - 1);

                                // The last element of the list is treated as the newest result.
                                checkMethodHView.setText(rowBean.testMethod);
                                checkProHView.setText(rowBean.projectName);
                                checkResultHView.setText(rowBean.testResult);
                                // Only "1" and "2" have labels; any other conclusion code leaves
                                // the view blank.
                                if (rowBean.testConclusion.equals("1")) {
                                    checkConclusionHView.setText("阳性");
                                } else if (rowBean.testConclusion.equals("2")){
                                    checkConclusionHView.setText("阴性");
                                }
                                checkManHView.setText(rowBean.testMember);
                                conclusionDateHView.setText(DateUtils.convertDatePattern(rowBean.updateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

                                // When the result text is empty its row is hidden, so only the
                                // pictures, if any, show the result.
                                if (!TextUtils.isEmpty(rowBean.testResult)) {
                                    checkResultHView.setText(rowBean.testResult);
                                } else {
                                    checkResultHRelative.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(rowBean.testResultPic)) {
                                    // The history picture grid is created only when the entry has
                                    // pictures; otherwise its whole block is hidden.
                                    checkImgHAdapter = new ImageAdapter(FoodSampleCheckResultRecordActivity.this.getContext(), 9);
                                    checkImgHList.setLayoutManager(new GridLayoutManager(FoodSampleCheckResultRecordActivity.this.getContext(), 3));
                                    checkImgHList.setAdapter(checkImgHAdapter);
                                    checkImgHList.setNestedScrollingEnabled(false);
                                    checkImgHAdapter.setViewOnly(true);

                                    // 判断是否有图片
                                    List<String> checkImages;
                                    if (!TextUtils.isEmpty(rowBean.testResultPic)) {
                                        checkImages = Arrays.asList(rowBean.testResultPic.split(","));
                                        if (checkImages.size() > 0) {
                                            checkImgHAdapter.addData(checkImages);
                                        }
                                    }
                                } else {
                                    checkImgHLayout.setVisibility(View.GONE);
                                }

                                // Review status "0" only sets the pending label. Statuses "1" and
                                // "2" also fill the reviewer remark (with "--" when empty), the
                                // reviewer and the review date.
                                if (rowBean.checkStatus.equals("0")) {
                                    verifyResultHView.setText("待审核");
                                } else if (rowBean.checkStatus.equals("1")) {
                                    verifyResultHView.setText("审核通过");
                                    if (!TextUtils.isEmpty(rowBean.checkRemarks)) {
                                        verifyReasonHView.setText(rowBean.checkRemarks);
                                    } else {
                                        verifyReasonHView.setText("--");
                                    }
                                    verifyManHView.setText(rowBean.checkMember);
                                    verifyDateHView.setText(DateUtils.convertDatePattern(rowBean.checkTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                                } else if (rowBean.checkStatus.equals("2")) {
                                    verifyResultHView.setText("审核不通过");
                                    if (!TextUtils.isEmpty(rowBean.checkRemarks)) {
                                        verifyReasonHView.setText(rowBean.checkRemarks);
                                    } else {
                                        verifyReasonHView.setText("--");
                                    }
                                    verifyManHView.setText(rowBean.checkMember);
                                    verifyDateHView.setText(DateUtils.convertDatePattern(rowBean.checkTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                                }
                            }
                        } else {
                            // With no earlier results, both the history list and the detail block
                            // are hidden.
                            resultListView.setVisibility(View.GONE);
                            checkResultHLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // 重试加载
                        showError(layout -> {
                            // Load Again
                            showLoading();
                            loadCheckResult(sampleId);
                        });
                        // Returns early so the showComplete below does not replace the error
                        // layout.
                        return;
                    }

                    // Reached only after a successful load, whether it had data or not.
                    showComplete();
                }

                @Override
                public void onFail(Exception e) {
                    // The content is restored first and then replaced by the error layout. The
                    // retry listener reloads the same sample id.
                    super.onFail(e);
                    showComplete();
                    // Retry Load
                    showError(layout -> {
                        // Load Again
                        showLoading();
                        loadCheckResult(sampleId);
                    });
                }
            });
        }
    }

    /**
     * Loads the test methods, caches their names in methodNames and opens the picker at once. As
     * long as the list stays empty or the request fails, the cache stays null, so the next click
     * tries again.
     */
    public void pickCheckMethod() {
        PostRequest request = EasyHttp.post(this)
                .api(new FoodSampleCheckMethodApi());

        request.request(new HttpCallback<HttpData<List<FoodSampleCheckMethodApi.RowBean>>>(FoodSampleCheckResultRecordActivity.this) {

            @Override
            public void onStart(Call call) {
                // 显示进度条
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<List<FoodSampleCheckMethodApi.RowBean>> result) {
                // An empty list is handled like a failure: it shakes the method view and shows a
                // message instead of an empty picker.
                if (result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                    // The array has the same size and order as the response rows, so a picker
                    // index points to the same row.
                    methodNames = new String[result.getData().size()];
                    for (int i = 0; i < result.getData().size(); i++) {
                        methodNames[i] = result.getData().get(i).testName;
                    }
                    new InputDialog.InputDialogBuilder(FoodSampleCheckResultRecordActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(methodNames)
                            .setListener(new InputDialog.InputDialogListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int which, String data) {
                                    testMethod = methodNames[which];
                                    checkMethodView.setText(data);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                } else {
                    // The dialog is hidden after this branch, on the line below, whether or not
                    // the picker opened.
                    showShakeError(checkMethodView, "未获取到检查方法");
                }
                // 关闭进度条
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // 关闭进度条
                hideDialog();
                showShakeError(checkMethodView, "发生错误");
            }
        });
    }

    /**
     * Loads the check projects, caches their names in projectNames and opens the picker. It works
     * like pickCheckMethod, but sends a JSON body.
     */
    public void pickCheckPro() {
        JSONObject object = new JSONObject();
        try {
            // Empty code and name are sent as the query filters.
            object.put("projectCode", "");
            object.put("projectName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest request = EasyHttp.post(this)
                .api(new FoodSampleCheckProApi())
                .json(object.toString());

        request.request(new HttpCallback<HttpData<List<FoodSampleCheckProApi.RowBean>>>(FoodSampleCheckResultRecordActivity.this) {

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<List<FoodSampleCheckProApi.RowBean>> result) {
                // The data must be non-empty before the cache is filled, so a failed or empty
                // reply leaves projectNames as it was.
                if (result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                    projectNames = new String[result.getData().size()];
                    for (int i = 0; i < result.getData().size(); i++) {
                        projectNames[i] = result.getData().get(i).projectName;
                    }
                    new InputDialog.InputDialogBuilder(FoodSampleCheckResultRecordActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(projectNames)
                            .setListener(new InputDialog.InputDialogListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String data) {
                                    projectName = projectNames[position];
                                    checkProInput.setText(projectName);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                } else {
                    // The shake targets the select button rather than the text field.
                    showShakeError(selectProView, "未获取到检查项目");
                }
                // 关闭进度条
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // 关闭进度条
                hideDialog();
                showShakeError(selectProView, "获取检查项目发生错误");
            }
        });
    }

    /**
     * Builds the body {"insertType":"2","modeType":"sh","resultVo":{...}} from the current fields.
     * org.json's put removes the key when the value is null, so unset fields such as a missing
     * testMember are left out of resultVo. It always returns an object, and on a JSONException the
     * partly filled object is returned.
     */
    private JSONObject buildSubmitJson() {
        JSONObject result = new JSONObject();
        JSONObject resultVo = new JSONObject();

        try {
            // Both top-level values are fixed for every submission from this page.
            result.put("insertType", "2");
            result.put("modeType", "sh");
            resultVo.put("sampleId", sampleId);
            resultVo.put("testMethod", testMethod);
            resultVo.put("projectName", projectName);
            resultVo.put("sampleName", sampleName);

            // The result text and the picture paths are each optional, so only the non-empty ones
            // are sent. checkInput requires at least one of the typed text or picked pictures.
            if (!TextUtils.isEmpty(testResult)) {
                resultVo.put("testResult", testResult);
            }

            if (!TextUtils.isEmpty(testResultPic)) {
                resultVo.put("testResultPic", testResultPic);
            }
            // The code ("1" or "2") is sent, not the label shown to the user.
            resultVo.put("testConclusion", conclusionText);
            resultVo.put("testMember", testMember);
            resultVo.put("uploadTime", uploadTime);

            result.put("resultVo", resultVo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uploads one file, emits its relative path, and completes the stream when it is the last
     * reply awaited.
     */
    private void uploadImage(File data, ObservableEmitter<String> emitter, AtomicInteger left) {

        // Each file is posted in its own request, and the replies can arrive in any order.
        PostRequest request = EasyHttp.post(FoodSampleCheckResultRecordActivity.this).api(new UpdateImageApi().setFile(data));

        request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onStart(Call call) {
                // 显示进度条
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                // 上传图片成功，返回url
                Timber.d("IMGUrl %s", result.getData().getFullPath());
                Timber.d("IMGUrl %s", result.getData().getFileName());
                // 传递数据
                emitter.onNext(result.getData().getRelativePath());
                // decrementAndGet makes only the final success complete the stream, however the
                // replies interleave.
                if (left.decrementAndGet() == 0) {
                    emitter.onComplete();
                }
            }

            // A failed upload hides the dialog, shows a toast and fails the chain, so nothing is
            // submitted without that picture.
            @Override
            public void onFail(Exception e) {
                // 关闭进度条
                hideDialog();
                // 提示上传错误
                ToastUtils.show("上传失败");
                // tryOnError does not throw when the stream has already ended or been disposed,
                // for example when a second upload fails after the first failure.
                emitter.tryOnError(e);
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onProgress(int value) {
            }
        });

    }

    /**
     * These overrides only delegate to StatusAction's default methods, which work on the layout
     * returned by getStatusLayout.
     */
    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading(int icon) {
        StatusAction.super.showLoading(icon);
    }

    @Override
    public void showLayout(int icon, int text, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, text, listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, text, listener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void onDestroy() {
        // Disposes a running upload stream, so its observer does not submit after the page is
        // destroyed.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to its default handling.
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting for this page.
        return !super.isStatusBarEnabled();
    }
}

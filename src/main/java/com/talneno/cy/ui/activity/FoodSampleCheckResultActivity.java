/*
 * Collects a food sample's test result and submits it together with the sample record the caller
 * passes in. The result covers the test method, project, result text or photos, conclusion and
 * time. startWithSample packs the sample JSON, its photo paths, the tester, the sample id and the
 * sample name into Intent extras, and initData reads them back under the same keys. On submit,
 * validateForm checks the form. uploadImages then compresses and uploads the sample photos and, if
 * any were picked, the result photos, joining the returned server paths into comma-separated
 * strings. When the last upload stage completes, buildSubmitJson builds one request body and
 * submitParams posts it; the method and project lists are fetched on first tap and cached for
 * later picks.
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
import org.greenrobot.eventbus.EventBus;
import common.toast.ToastUtils;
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;
import com.talneno.cy.R;
import com.talneno.cy.http.api.AddFoodQuickRecordApi;
import com.talneno.cy.http.api.EntInfoBeanApi;
import com.talneno.cy.http.api.EntListBeanApi;
import com.talneno.cy.http.api.FoodSampleCheckMethodApi;
import com.talneno.cy.http.api.FoodSampleCheckProApi;
import com.talneno.cy.http.api.ProductListBeanApi;
import com.talneno.cy.http.api.UpdateImageApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.event.RefreshSampleEvent;
import app.manager.CacheManager;
import app.ui.adapter.ImageAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DateDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.TimeDialog;
import app.ui.dialog.TipDialog;
import app.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.base.BaseDialog;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 填写食品检测结果记录
 */
public final class FoodSampleCheckResultActivity extends BaseActivity implements TextView.OnEditorActionListener {

    public static String TAG = FoodSampleCheckResultActivity.class.getSimpleName();

    private TitleBar titleBar;

    private NestedScrollView scrollView;

    private TextView checkMethodView;

    private TextView checkProView;
    private EditText projectEdit;
    private AppCompatImageView checkProImage;

    private TextView selectProView;

    private EditText checkResultEdit;
    private RecyclerView imageRecycler;
    private TextView conclusionView;
    private TextView checkManView;
    private TextView conclusionDateView;
    private AppCompatButton submitButton;

    /**
     * Disposable of the current upload stream. Each uploadImages call replaces it, and onDestroy
     * disposes it so an unfinished upload stops reaching this observer.
     */
    private Disposable subscription;

    /**
     * Sample record parsed from the "sampleVo" extra. buildSubmitJson writes samplePic into this
     * same object and nests it in the request body.
     */
    private JSONObject sampleVo;
    /**
     * Local paths of the sample photos handed in by the caller. They are always uploaded first,
     * under the "sample" type.
     */
    private ArrayList<String> imgList;

    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;

    private EntInfoBeanApi.RowBean selectedEntInfo;
    private EntListBeanApi.RowBean selectedEnt;
    private ProductListBeanApi.RowBean selectedProduct;

    /**
     * Comma-joined relative server paths of the uploaded result photos and sample photos. onNext
     * fills them, and both are cleared before each submit attempt.
     */
    private String checkImages;
    private String sampleImages;

    /**
     * Name of the chosen test method, sent as testMethod. validateForm refuses an empty value.
     */
    private String checkMethod;

    /**
     * Method and project names from the server. They stay null until the first successful load,
     * and a null or empty array makes the next tap fetch again.
     */
    private String[] methodNames;
    private String[] methodCodes;
    private String[] projectNames;
    private String[] projectCodes;

    private String sampleId;
    private String sampleName;
    private String checkMember;
    private String projectName;
    private String checkResult;
    /**
     * Set together by showConclusionPicker; validateForm accepts the form when either one is
     * non-empty.
     */
    private String conclusionText;
    private String conclusionCode;


    /**
     * Parallel arrays filled in initView, where index i of one array belongs with index i of the
     * other.
     */
    private String conclusionNames[];
    private String conclusionCodes[];

    /**
     * Time sent as uploadTime, in the pattern yyyy-MM-dd HH:mm:ss. initView sets it to now, and
     * the date and time pickers can replace it.
     */
    private String uploadTime;

    private boolean confirmed;

    private UserInfoApi.UserBean user;
    private String checkProjectCode;
    private String checkMethodCode;
    private String entName;
    private String entId;

    /**
     * Local paths of the result photos the user picked. It is null until the first pick, later
     * picks add to the same list, and removals take entries out.
     */
    private List<String> selectedImages;
    private ImageAdapter imageAdapter;

    /**
     * Looks up each view from the layout given by getLayoutId. initView calls it before it
     * registers any click listener.
     */
    private void bindViews()
    {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        checkMethodView = findViewById(R.id.tv_check_method);
        checkProView = findViewById(R.id.tv_check_pro);

        projectEdit = findViewById(R.id.et_check_pro);
        checkProImage = findViewById(R.id.iv_check_pro);

        selectProView = findViewById(R.id.tv_select_pro);

        checkResultEdit = findViewById(R.id.et_check_result);
        imageRecycler = findViewById(R.id.rv_check_img);
        conclusionView = findViewById(R.id.tv_check_conslusion);
        checkManView = findViewById(R.id.tv_check_man);

        conclusionDateView = findViewById(R.id.tv_conslusion_date);

        submitButton = findViewById(R.id.btn_submit);
    }

    //UI事件处理，包括所有点击事件
    @SingleClick
    @Override
    public void onClick(View view)
    {
        if (view == conclusionDateView)
        {
            //选择日期
            showDatePicker();
        } else if (view == checkMethodView) {
            // The first tap loads the list, and the load itself opens the picker from the
            // response. Later taps reuse the cached names without a request.
            if (methodNames == null || methodNames.length <= 0)
            {
                loadCheckMethods();
            } else {
                showCheckMethodPicker();
            }
        } else if (view == selectProView) {
            // Same pattern as the method row: the first tap fetches and shows the list, and later
            // taps reuse projectNames.
            if (projectNames == null || projectNames.length <= 0)
            {
                loadCheckProjects();
            } else {
                showProjectPicker();
            }
        } else if (view == conclusionView) {
            showConclusionPicker();
        } else if (view == submitButton) {
            //提交填报数据
            if (!validateForm())
            {
                //表单未填写完整
                return;
            }
            Timber.d("拼接值了");
            // Nothing is uploaded or sent until the user confirms. Cancelling leaves the form and
            // any earlier path strings as they are.
            new ConfirmDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要提交样品信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // A new attempt starts new path lists.
                            sampleImages = null;
                            checkImages = null;
                            // Sample photos go first. Their onComplete decides whether result
                            // photos are uploaded next or the record is sent at once.
                            uploadImages(imgList, "sample");
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }
    }

    //表单验证
    private boolean validateForm()
    {
        // Checks run in form order and stop at the first gap, so each tap shows at most one tip.
        if (TextUtils.isEmpty(checkMethod))
        {
            //检测方法为空
            showErrorTip(checkMethodView, "请选择检测方法");
            return false;
        }

        // The project is read from the edit text, so a typed name passes as well as a picked one.
        // The value is kept in projectName for buildSubmitJson.
        projectName = projectEdit.getText().toString();
        if (TextUtils.isEmpty(projectName))
        {
            //检测项目为空
            showErrorTip(projectEdit, "请选择检测项目");
            return false;
        }

        checkResult = checkResultEdit.getText().toString();
        // The result row passes with text or with at least one picked photo. It fails only when
        // both are empty.
        if (TextUtils.isEmpty(checkResult))
        {
            if (selectedImages == null || selectedImages.size() == 0)
            {
                //请上传检测图片
                showErrorTip(checkResultEdit, "请输入或上传检测结果");
                return false;
            }
        }

        if (TextUtils.isEmpty(conclusionCode) && TextUtils.isEmpty(conclusionText))
        {
            //检测结论为空
            showErrorTip(conclusionView, "请选择检测结论");
            return false;
        }

        return true;
    }

    private void showErrorTip(View errorView, String errorMsg)
    {
        // The cast expects errorView to sit two levels inside a ViewGroup. The scroll target is
        // the top of that grandparent, inside the NestedScrollView.
        errorView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        scrollView.smoothScrollTo(0, ((ViewGroup) errorView.getParent().getParent()).getTop());
        toast(errorMsg);
    }

    /**
     * Opens the screen without any of the extras that initData reads.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, FoodSampleCheckResultActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra keys must match those read in initData. The sample JSON travels as a string and is
     * parsed back into a JSONObject there.
     */
    public static void startWithSample(Context context, JSONObject sampleVo, ArrayList<String> imgList, String checkMember, String sampleId, String sampleName)
    {
        Intent intent = new Intent(context, FoodSampleCheckResultActivity.class);
        intent.putExtra("sampleVo", sampleVo.toString());
        intent.putStringArrayListExtra("imgList", imgList);
        intent.putExtra("checkMan", checkMember);
        intent.putExtra("sampleingNo", sampleId);
        intent.putExtra("sampleName", sampleName);
        context.startActivity(intent);
    }

    private void uploadImages(final List<String> uploadPathList, final String uploadType)
    {
        // With a null or empty list, only the loading dialog is hidden. The method returns without
        // starting a stream, so no onComplete runs for this stage.
        if (uploadPathList == null || uploadPathList.size() == 0)
        {
            hideDialog();
            return;
        }
        // One compressor serves the whole batch and writes WebP files at quality 80.
        final Compressor luBan = new Compressor(FoodSampleCheckResultActivity.this).setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);
        // The body of create runs on the io scheduler chosen below, so compressing each file
        // happens off the main thread.
        Observable<String> uploadStream = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                // Counts the uploads still outstanding. With three paths it starts at 3, and the
                // third success callback brings it to 0.
                AtomicInteger left = new AtomicInteger(uploadPathList.size());
                for (int i=0;i<uploadPathList.size();i++)
                {
                    File imgFile = new File(uploadPathList.get(i));
                    File compressedFile = luBan.compressToFile(imgFile);
                    // The stream completes after every upload's success callback, not when this
                    // loop ends. The loop itself only starts the requests.
                    uploadImage(compressedFile, emitter, left);
                }
            }
        });

        // Only one upload stream is tracked. An earlier one that is still running is disposed
        // before the new one starts.
        if (subscription != null && !subscription.isDisposed())
        {
            subscription.dispose();
        }
        uploadStream.subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        // Kept so that the next uploadImages call or onDestroy can dispose this
                        // stream.
                        subscription = d;
                    }


                    @Override
                    public void onNext(@NotNull String imgUrl) {
                        // Each non-empty relative path is appended to the string for this stage in
                        // the order the success callbacks arrive. Paths a then b give "a,b", and
                        // an empty path is skipped.
                        if (uploadType.equals("sample"))
                        {
                            if (!TextUtils.isEmpty(imgUrl))
                            {
                                if (TextUtils.isEmpty(sampleImages))
                                {
                                    sampleImages = imgUrl;
                                } else {
                                    sampleImages = new StringBuffer()
                                            .append(sampleImages)
                                            .append(",")
                                            .append(imgUrl)
                                            .toString();
                                }
                            }
                        }
                        if (uploadType.equals("check"))
                        {
                            if (!TextUtils.isEmpty(imgUrl))
                            {
                                if (TextUtils.isEmpty(checkImages))
                                {
                                    checkImages = imgUrl;
                                } else {
                                    checkImages = new StringBuffer()
                                            .append(checkImages)
                                            .append(",")
                                            .append(imgUrl)
                                            .toString();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The sample stage either submits at once when no result photos were
                        // picked or starts the check stage. The check stage submits with both path
                        // strings.
                        if (uploadType.equals("sample"))
                        {
                            if (selectedImages == null || selectedImages.size() <= 0)
                            {
                                JSONObject jsonObject = buildSubmitJson(sampleImages, null);
                                if (jsonObject != null)
                                {
                                    submitParams(jsonObject.toString());
                                }
                            } else {
                                uploadImages(selectedImages, "check");
                            }
                        }
                        if (uploadType.equals("check"))
                        {
                            JSONObject jsonObject = buildSubmitJson(sampleImages, checkImages);
                            if (jsonObject != null)
                            {
                                submitParams(jsonObject.toString());
                            }
                        }

                    }
                });
    }

    /**
     * Builds the body from a root with insertType "3" and modeType "sh", the sample record under
     * sampleVo and the result under resultVo. A JSONException is printed, and the partly filled
     * root is still returned.
     */
    private JSONObject buildSubmitJson(String sampleImages, String checkImages)
    {
        JSONObject mRootJson = new JSONObject();
        JSONObject resultVo = new JSONObject();

        try {
            mRootJson.put("insertType", "3");
            mRootJson.put("modeType", "sh");
            // In org.json, putting a null value removes the key. A null sampleImages therefore
            // leaves samplePic out of the sample record.
            sampleVo.put("samplePic", sampleImages);
            mRootJson.put("sampleVo", sampleVo);

            resultVo.put("sampleId", sampleId);
            resultVo.put("testMethod", checkMethod);
            // projectName and testResultPic are left out when empty rather than sent as blank
            // values.
            if (!TextUtils.isEmpty(projectName))
            {
                resultVo.put("projectName", projectName);
            }
            if (!TextUtils.isEmpty(checkImages))
            {
                resultVo.put("testResultPic", checkImages);
            }

            // testResult may be an empty string when the result was given by photos only, since
            // validateForm allows that.
            resultVo.put("sampleName", sampleName);
            resultVo.put("testResult", checkResult);
            resultVo.put("testConclusion", conclusionText);
            resultVo.put("testMember", checkMember);
            resultVo.put("uploadTime", uploadTime);
            mRootJson.put("resultVo", resultVo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mRootJson;
    }

    /**
     * Posts the body to AddFoodQuickRecordApi while a progress dialog shows. Each branch below
     * hides that dialog.
     */
    private void submitParams(String jsonStr)
    {
        Timber.d("params: %s", jsonStr);
        showDialog("正在提交食品检测信息...");
        EasyHttp.post(this).api(new AddFoodQuickRecordApi())
                .json(jsonStr).request(new HttpCallback<HttpData<AddFoodQuickRecordApi.DataBean>>(this) {

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<AddFoodQuickRecordApi.DataBean> _data) {
                Timber.d("Hello %s", _data.getMessage());
                // Code 0 means success: a tip shows, EventBus posts RefreshSampleEvent to its
                // subscribers, and one second later the quick-check tab screen opens. Code 1 and
                // any other code both show the server's message.
                if (_data.getCode() == 0)
                {
                    hideDialog();
                    new TipDialog.Builder(getContext())
                            .setIcon(R.drawable.tips_finish_ic)
                            .setMessage("保存成功")
                            .show();
                    EventBus.getDefault().post(new RefreshSampleEvent());
                    // The 1000 ms delay lets the success tip show before the next screen starts.
                    postDelayed(()-> {
                        openQuickCheck();
                    }, 1000);
                } else if (_data.getCode() == 1)
                {
                    hideDialog();
                    ToastUtils.show(_data.getMessage());
                } else {
                    hideDialog();
                    ToastUtils.show(_data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                ToastUtils.show("发生错误");
            }

            private void openQuickCheck()
            {
                FoodQuickCheckTabActivity.start(getContext());
            }
        });
    }

    /**
     * Uploads one compressed file and reports to the shared stream. A success emits the relative
     * path and counts left down. A failure hides the dialog, shows a toast and errors the stream,
     * and tryOnError skips the error when the stream has already ended or been disposed.
     */
    private void uploadImage(File file, final ObservableEmitter<String> emitter, final AtomicInteger left)
    {
        EasyHttp.post(this).api(new UpdateImageApi().setFile(file)).request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

            @Override
            public void onStart(Call call) {
                // The no-argument dialog is shown at the start of each request in the batch.
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> _data) {
                // Full path and file name are only logged. The relative path is the value emitted
                // and sent to the server.
                Timber.d("IMGUrl %s", _data.getData().getFullPath());
                Timber.d("IMGUrl %s", _data.getData().getFileName());
                emitter.onNext(_data.getData().getRelativePath());

                // Completion is tied to the success of every request. A request that fails ends
                // the stream with an error instead.
                if (left.decrementAndGet() == 0)
                {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show("上传失败");
                emitter.tryOnError(e);
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    //加载检测方法
    public void loadCheckMethods()
    {
        // Fetches the methods, stores their testName values in methodNames and opens the picker at
        // once. An empty or failed reply shows a tip on the method row and leaves methodNames
        // unchanged, so a null array makes the next tap retry.
        PostRequest request = EasyHttp.post(this).api(new FoodSampleCheckMethodApi());
        request.request(new HttpCallback<HttpData<List<FoodSampleCheckMethodApi.RowBean>>>(this) {

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<List<FoodSampleCheckMethodApi.RowBean>> _data) {
                if (_data.getCode() == 0 && _data.getData() != null && _data.getData().size() >0)
                {
                    methodNames = new String[_data.getData().size()];
                    for (int i=0;i<_data.getData().size();i++)
                    {
                        methodNames[i] = _data.getData().get(i).testName;
                    }
                    new InputDialog.InputDialogBuilder(FoodSampleCheckResultActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(methodNames)
                            .setListener(new InputDialog.InputDialogListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int index, String content) {
                                    // The stored value is the name from the cached array at the
                                    // chosen index, the same text as content.
                                    checkMethod = methodNames[index];
                                    checkMethodView.setText(content);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                } else {
                    showErrorTip(checkMethodView, "未获取到检查方法");
                }
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                showErrorTip(checkMethodView, "发生错误");
            }
        });
    }

    //加载检查项目
    public void loadCheckProjects()
    {
        // Empty projectCode and projectName are sent as the query body. A JSONException here is
        // only printed.
        JSONObject params = new JSONObject();

        try {
            params.put("projectCode", "");
            params.put("projectName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest request = EasyHttp.post(this).api(new FoodSampleCheckProApi())
                .json(params.toString());
        request.request(new HttpCallback<HttpData<List<FoodSampleCheckProApi.RowBean>>>(this) {

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<List<FoodSampleCheckProApi.RowBean>> _data) {
                if (_data.getCode() == 0 && _data.getData() != null && _data.getData().size() >0)
                {
                    // Project names are cached in response order. An empty or failed reply leaves
                    // projectNames unchanged, so the next tap fetches again.
                    projectNames = new String[_data.getData().size()];
                    for (int i=0;i<_data.getData().size();i++)
                    {
                        projectNames[i] = _data.getData().get(i).projectName;
                    }
                    new InputDialog.InputDialogBuilder(FoodSampleCheckResultActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList(projectNames)
                            .setListener(new InputDialog.InputDialogListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int index, String content) {
                                    // Reads the name from the cached array. The edit text then
                                    // carries it, which is where validateForm reads projectName.
                                    projectName = projectNames[index];
                                    projectEdit.setText(projectName);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                } else {
                    showErrorTip(selectProView, "未获取到检查项目");

                }
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                showErrorTip(selectProView, "获取检查项目发生错误");
            }
        });
    }

    @Override
    public void onDestroy() {
        // The stream is disposed before super.onDestroy so no later upload callback emits into a
        // stream whose screen is gone.
        if (subscription != null && !subscription.isDisposed())
        {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_check_result_record;
    }

    @Override
    public void initData() {
        try {
            // The sample extra is a JSON string. A parse error is printed and leaves sampleVo
            // null.
            sampleVo = new JSONObject(getString("sampleVo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imgList = getStringArrayList("imgList");
        sampleId = getString("sampleingNo");
        sampleName = getString("sampleName");
        // The caller's photo paths are only logged here. They are uploaded later, on submit.
        if (imgList != null && imgList.size() > 0)
        {
            for (String imgUrl : imgList)
            {
                Timber.d("ImgUrl: %s", imgUrl);
            }

        }
        checkMember = getString("checkMan");

        checkManView.setText(checkMember);

        // Scans the cached user's enterprise list for defaultFlag "1". The loop does not stop at a
        // match, so when several entries are flagged the last one is kept.
        user = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (user != null && user.getEntInfoVoList() != null && user.getEntInfoVoList().size() != 0)
        {
            //查找默认企业
            for (int i=0;i<user.getEntInfoVoList().size();i++)
            {
                if (user.getEntInfoVoList().get(i).getDefaultFlag().equals("1"))
                {
                    defaultEntInfo = user.getEntInfoVoList().get(i);
                }
            }

        }
    }

    @Override
    public void initView() {
        bindViews();
        setOnClickListener(checkMethodView, selectProView, conclusionView, conclusionDateView, submitButton);

        // Index 0 pairs the first name with "1", and index 1 pairs the second name with "2".
        conclusionNames = new String[] { "阳性", "阴性" };
        conclusionCodes = new String[]{ "1", "2"};

        // uploadTime starts as the current moment, and the row shows only its date part. A later
        // pick in showDatePicker shows the full date and time instead.
        uploadTime = DateUtils.formatCurrentMillis("yyyy-MM-dd HH:mm:ss");

        conclusionDateView.setText(DateUtils.convertDatePattern(uploadTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

        // Up to 9 photos appear in a 3-column grid. Nested scrolling is off, so the grid moves
        // with the outer NestedScrollView instead of scrolling by itself.
        imageAdapter = new ImageAdapter(this, 9);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.setNestedScrollingEnabled(false);

        imageAdapter.setOnImageActionListener(new ImageAdapter.OnImageActionListener() {
            @Override
            public void onRemove(int position) {
                // Removes the same position from selectedImages that the adapter reports.
                selectedImages.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> all) {
                ImagePreviewActivity.start(getContext(), all, position);
            }

            @Override
            public void onAdd() {
                // The picker is limited to the free slots: with 9 allowed and 4 already shown, at
                // most 5 more can be chosen.
                ImageSelectActivity.start(FoodSampleCheckResultActivity.this, imageAdapter.getMaxCount() - imageAdapter.getData().size(), new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The first pick adopts the returned list as selectedImages, and later
                        // picks append to it. The adapter receives the same picked paths.
                        if (selectedImages == null || selectedImages.size() <= 0)
                        {
                            selectedImages = data;
                        } else {
                            selectedImages.addAll(data);
                        }

                        //添加图片到适配器中
                        imageAdapter.addData(data);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    private void showDatePicker()
    {
        // Picking a date opens a time picker. uploadTime changes only after both pickers are
        // confirmed, and cancelling either one keeps the old value.
        new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new DateDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        new TimeDialog.Builder(FoodSampleCheckResultActivity.this)
                                .setTitle(getString(R.string.time_title))
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new TimeDialog.OnListener() {
                                    @Override
                                    public void onSelected(BaseDialog timeDialog, String hour, String minute, String second) {
                                        // The picked parts are joined as year-month-day
                                        // hour:minute:second. They are reparsed with the
                                        // single-letter pattern yyyy-M-d H:m:s, which accepts
                                        // parts with or without leading zeros, and written back
                                        // padded, so month 3 and minute 7 become 03 and 07.
                                        uploadTime = new StringBuffer()
                                                .append(year)
                                                .append("-")
                                                .append(month)
                                                .append("-")
                                                .append(day)
                                                .append(" ")
                                                .append(hour)
                                                .append(":")
                                                .append(minute)
                                                .append(":")
                                                .append(second)
                                                .toString();
                                        Timber.d(uploadTime);
                                        uploadTime = DateUtils.convertDatePattern(uploadTime, "yyyy-M-d H:m:s", "yyyy-MM-dd HH:mm:ss");

                                        //设置时间
                                        conclusionDateView.setText(uploadTime);
                                    }

                                    @Override
                                    public void onCancel(BaseDialog timeDialog) {
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void showCheckMethodPicker()
    {
        new InputDialog.InputDialogBuilder(FoodSampleCheckResultActivity.this)
                .setGravity(Gravity.CENTER)
                .setList(methodNames)
                .setListener(new InputDialog.InputDialogListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int index, String content) {
                        // The same handling as in loadCheckMethods, but using the cached names
                        // without a request.
                        checkMethod = methodNames[index];
                        checkMethodView.setText(content);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void showProjectPicker()
    {
        new InputDialog.InputDialogBuilder(FoodSampleCheckResultActivity.this)
                .setGravity(Gravity.CENTER)
                .setList(projectNames)
                .setListener(new InputDialog.InputDialogListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int index, String content) {
                        // Takes the shown text directly, which equals projectNames[index] because
                        // the dialog lists that array.
                        projectName = content;
                        projectEdit.setText(projectName);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    private void showConclusionPicker()
    {
        new InputDialog.InputDialogBuilder(this)
                .setGravity(Gravity.CENTER)
                .setList(conclusionNames)
                .setListener(new InputDialog.InputDialogListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int index, String content) {
                        // Picking index 0 shows the first name, stores it in conclusionCode, and
                        // sets conclusionText to "1", which buildSubmitJson sends as
                        // testConclusion.
                        conclusionCode = conclusionNames[index];
                        conclusionText = conclusionCodes[index];
                        conclusionView.setText(conclusionCode);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }
}

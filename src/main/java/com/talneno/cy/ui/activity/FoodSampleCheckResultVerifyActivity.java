/*
 * Shows one food sample's sampling, enterprise and current quick-check details, and lets a
 * reviewer pass or reject that check. initData reads the row passed in the launching Intent and
 * the cached user. It fills the sample and current-check sections from the row, then fetches the
 * sample's check-result list. The last entry's id becomes the record under review, and the
 * second-to-last entry, when there is one, is shown as the previous check. Picking a verify result
 * and tapping submit validates the input, asks for confirmation, and posts a JSON payload built
 * from fields filled in earlier. On success it broadcasts a refresh event and closes.
 */
package com.talneno.cy.ui.activity;

import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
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
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.http.api.AddFoodQuickCheckVerifyApi;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.api.FoodSampleCheckResultApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.widget.RequiredTextView;
import com.talneno.cy.widget.StatusLayout;

import java.util.Arrays;
import java.util.List;

import lib.base.BaseDialog;
import common.toast.ToastUtils;

import app.base.BaseActivity;
import app.manager.CacheManager;
import app.aop.SingleClick;
import app.event.RefreshSampleEvent;
import app.action.StatusAction;
import app.ui.adapter.ImageAdapter;
import app.ui.dialog.WaitDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.InputDialog;
import app.util.DateUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class FoodSampleCheckResultVerifyActivity extends BaseActivity
        implements TextView.OnEditorActionListener, StatusAction {

    public static String TAG = FoodSampleCheckResultVerifyActivity.class.getSimpleName();

    /**
     * Entry point for this screen. The row travels as the "data" extra, and initData reads it back
     * with getSerializable under the same key, so the two keys must stay identical.
     */
    public static void start(Context context, FoodCheckResultListBeanApi.RowBean sampleRow) {
        Intent intent = new Intent(context, FoodSampleCheckResultVerifyActivity.class);
        intent.putExtra("data", sampleRow);
        context.startActivity(intent);
    }

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private NestedScrollView scrollView;
    private TextView sampleNoView;
    private TextView sampleDateView;
    private TextView sampleEntNameView;
    private TextView sampleSignerOne;
    private TextView sampleSignerTwo;
    private TextView entNameView;
    private TextView entAddressView;
    private TextView licenceTypeView;
    private TextView licenceNoView;
    private TextView corporationView;
    private TextView entContacterView;
    private TextView contactView;
    private TextView sampleType1View;
    private TextView sampleType2View;
    private TextView sampleType3View;
    private TextView sampleType4View;
    private TextView sampleNameView;
    private TextView produceDateView;
    private TextView sampleSourceView;
    private TextView remarkView;
    private RecyclerView sampleImageRecycler;

    private WrapRecyclerView itemList;
    private LinearLayout checkResultHLayout;
    private TextView checkMethodHView;
    private TextView checkProjectHView;
    private RelativeLayout checkResultHRelativeLayout;
    private TextView checkConclusionHView;
    private TextView checkManHView;
    private TextView conclusionDateHView;
    private TextView checkResultHView;
    private LinearLayout checkImageHLayout;
    private RecyclerView checkImageList;
    private TextView verifyResultHView;
    private TextView verifyReasonHView;
    private TextView verifyManHView;
    private TextView verifyDateHView;

    private LinearLayout checkResultInfoLayout;
    private TextView checkMethodView;
    private TextView checkProjectView;
    private RelativeLayout checkResultLayout;
    private TextView checkConclusionView;
    private TextView checkManView;
    private TextView conclusionDateView;
    private TextView checkResultView;
    private LinearLayout checkImageLayout;
    private RecyclerView checkImageRecycler;
    private LinearLayout verifyLayout;
    private TextView verifyResultView;
    private RequiredTextView verifyReasonTitle;
    private EditText verifyReasonEdit;
    private TextView verifyManView;
    private TextView verifyDateView;
    private AppCompatButton submitButton;

    private WaitDialog loadingDialog;
    /**
     * Stays null when the "data" extra is missing. In that case initData shows the empty state and
     * fills none of the sections.
     */
    private FoodCheckResultListBeanApi.RowBean sampleRow;
    /**
     * Created in initView and filled in fillSampleInfo, so initView must have run before
     * fillSampleInfo touches it.
     */
    private ImageAdapter sampleImageAdapter;
    private ImageAdapter checkImageAdapter;
    private ImageAdapter verifyImageAdapter;
    private List<String> sampleImageUrls;
    private List<String> verifyImageUrls;
    private List<String> checkImageUrls;
    private UserInfoApi.UserBean currentUser;
    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;

    /**
     * Reviewer name sent as "checkMember". It is chosen from the default enterprise in initData
     * and stays null when neither the job-type rule nor the employee-identity rule matches.
     */
    private String checkMember;
    private String checkRemarks;
    /**
     * Full timestamp with seconds, captured when the form opens and sent unchanged. Only its date
     * part is displayed.
     */
    private String checkTime;
    /**
     * Set by fillSampleInfo from the row. It is the query key for loadCheckResults and is also
     * sent in the payload.
     */
    private String sampleId;
    private String sampleNameText;
    private String checkId;
    /**
     * Id of the last entry returned by the check-result list, sent as "id". It is only assigned
     * when that request succeeds with at least one entry.
     */
    private String resultId;
    private String sampleLabelText;
    /**
     * Server value of the chosen verify result ("1" or "2"). It is set in the same step as
     * checkResult, at the same index.
     */
    private String checkStatus;
    private String checkResult;
    private String testMethod;
    private String projectName;
    private String conclusionText;
    private String[] labelOptions;
    private String[] valueOptions;
    /**
     * Parallel to resultLabels by index. Both arrays are only assigned in initData when the row's
     * status allows review.
     */
    private String[] resultValues;
    private String[] resultLabels;
    private String[] photoArray;
    private String[] extraOptions;
    private String[] extraLabels;
    private String[] pictureArray;
    private String sampleBatchCode;
    private String sampleType;
    private String sampleSource;
    private String entCode;
    private String entId;


    @SingleClick
    @Override
    public void onClick(View view) {
        // Opens the pass/reject picker over resultLabels. The selection is stored in both
        // checkResult and checkStatus, and the reason field's required mark is updated to match.
        if (view == verifyResultView) {
            new InputDialog.InputDialogBuilder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(resultLabels)
                    .setListener(new InputDialog.InputDialogListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String item) {
                            // Label and value are read at the same position, so the two arrays
                            // must stay aligned. For example, position 1 yields label "不通过" and
                            // value "2", which is exactly the pair validateInput treats as
                            // requiring a reason.
                            checkResult = resultLabels[position];
                            checkStatus = resultValues[position];
                            verifyResultView.setText(checkResult);
                            // Position 0 is the pass option, where a reason is optional, so the
                            // required mark is cleared. Every other position shows "*".
                            if (position == 0) {
                                Timber.d("不必填");
                                verifyReasonTitle.setRequiredMark("");
                            } else {
                                verifyReasonTitle.setRequiredMark("*");
                            }
                            // The title is set again after the mark changes, so the reason label
                            // shows the mark that matches the current choice.
                            verifyReasonTitle.setTitleText("审核原因");
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else if (view == submitButton) {
            // Validation runs before the dialog opens. It also copies the typed reason into
            // checkRemarks, which buildParams reads.
            if (!validateInput()) {
                return;
            }
            Timber.d("拼接值了");
            Timber.d("params: %s", buildParams().toString());

            new ConfirmDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要提交审核信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The payload is rebuilt at confirm time from the current field values
                            // rather than reusing the one logged above.
                            JSONObject data = buildParams();
                            if (data != null) {
                                submitVerify(data.toString());
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }


    //校验输入框，输入有错，滚动到错误地方，弹出错误提示
    private boolean validateInput() {

        // Fails only when both values are empty. The picker always sets them together, so before
        // any choice both are empty, and after one both are set.
        if (TextUtils.isEmpty(checkResult) && TextUtils.isEmpty(checkStatus)) {
            showShakeError(verifyResultView, "请选择审核结果");
            return false;
        }

        // Captured here rather than in buildParams, so the reason sent is whatever the edit held
        // when submit passed validation.
        checkRemarks = verifyReasonEdit.getText().toString();

        // A reason is only required for the reject choice, identified by both its label and its
        // value "2". A pass needs no reason.
        if (checkResult.equals("不通过") && checkStatus.equals("2") && TextUtils.isEmpty(checkRemarks)) {
            showShakeError(verifyReasonEdit, "请输入审核原因");
            return false;
        }

        return true;
    }


    /**
     * Posts the review JSON under a wait dialog. Every result path hides the dialog and shows a
     * toast.
     */
    private void submitVerify(String jsonObject) {

        Timber.d("params: %s", jsonObject);
        showDialog("正在提交审核信息...");
        PostRequest postRequest = EasyHttp.post(this).api(new AddFoodQuickCheckVerifyApi()).json(jsonObject);
        postRequest.request(new HttpCallback<HttpData<AddFoodQuickCheckVerifyApi.DataBean>>(this) {

            @Override
            public void onSucceed(HttpData<AddFoodQuickCheckVerifyApi.DataBean> result) {
                Timber.d("Hello %s", result.getMessage());
                // Code 0 means the review was saved. A RefreshSampleEvent is posted for any
                // EventBus subscriber to reload, and the screen finishes 1000 ms later.
                if (result.getCode() == 0) {
                    hideDialog();
                    ToastUtils.show(result.getMessage());
                    RefreshSampleEvent event = new RefreshSampleEvent();
                    EventBus.getDefault().post(event);
                    postDelayed(() -> finish(), 1000);
                } else if (result.getCode() == 1) {
                    hideDialog();
                    ToastUtils.show(result.getMessage());
                } else {
                    hideDialog();
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                // The base callback handles the failure first. Afterwards the dialog is hidden and
                // a generic error toast is shown instead of the exception text.
                super.onFail(e);
                hideDialog();
                ToastUtils.show("发生错误");
            }
        });
    }


    /**
     * Shakes the offending view, scrolls the form to it and toasts the message.
     */
    private void showShakeError(View focusView, String msg) {
        focusView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // Scrolls to the top of the view's grandparent. This assumes the view sits two levels
        // inside a ViewGroup row of the scroll content. A different nesting would scroll to the
        // wrong place, or throw a ClassCastException if the grandparent is not a ViewGroup.
        scrollView.smoothScrollTo(0, ((ViewGroup) focusView.getParent().getParent()).getTop());
        toast(msg);
    }

    /**
     * Collects the review payload from fields set earlier: resultId from loadCheckResults,
     * sampleId and sampleNameText from fillSampleInfo, checkMember and checkTime from initData,
     * checkStatus from the picker, and checkRemarks from validateInput.
     */
    private JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", resultId);
            jsonObject.put("sampleId", sampleId);
            jsonObject.put("checkMember", checkMember);
            // The reason key is added only when the user typed something, so a pass without a
            // reason sends no "checkRemarks" at all.
            if (!TextUtils.isEmpty(checkRemarks)) {
                jsonObject.put("checkRemarks", checkRemarks);
            }
            jsonObject.put("sampleName", sampleNameText);
            jsonObject.put("checkStatus", checkStatus);
            jsonObject.put("checkTime", checkTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public void initData() {
        // Reads back the row that start() put under "data".
        sampleRow = (FoodCheckResultListBeanApi.RowBean) getSerializable("data");
        currentUser = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (currentUser != null && currentUser.getEntInfoVoList() != null && currentUser.getEntInfoVoList().size() != 0) {
            // The loop does not stop at the first match, so if several enterprises carry
            // defaultFlag "1", the last one in the list becomes defaultEntInfo.
            for (int i = 0; i < currentUser.getEntInfoVoList().size(); i++) {
                if (currentUser.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    defaultEntInfo = currentUser.getEntInfoVoList().get(i);
                }
            }
        }

        if (sampleRow != null) {
            // Order matters here. fillSampleInfo sets sampleId before loadCheckResults uses it,
            // and showComplete clears the status overlay before the request's onStart switches it
            // to loading.
            fillSampleInfo();
            showCheckResult();
            showComplete();
            loadCheckResults(sampleId);
            // Status "0" or "2" enables the review form. Status "1" hides it.
            if (sampleRow.checkStatus.equals("0") || sampleRow.checkStatus.equals("2")) {
                if (defaultEntInfo != null) {
                    // Job type "1" signs as the enterprise director. Otherwise, employee identity
                    // "1" or "2" signs with the person's own name.
                    if (defaultEntInfo.getJobType().equals("1")) {
                        checkMember = defaultEntInfo.getDirector();
                        verifyManView.setText(checkMember);
                    } else if (defaultEntInfo.getEmployeeIdentity().equals("1") || defaultEntInfo.getEmployeeIdentity().equals("2")) {
                        checkMember = defaultEntInfo.getName();
                        verifyManView.setText(checkMember);
                    }
                }
                checkTime = DateUtils.formatCurrentMillis("yyyy-MM-dd HH:mm:ss");
                // The stored timestamp keeps hours, minutes and seconds, while the screen shows
                // only the date after re-parsing with the same pattern.
                verifyDateView.setText(DateUtils.convertDatePattern(checkTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                // Index 0 is the pass option with value "1", and index 1 is the reject option with
                // value "2". The picker and validateInput both depend on this order.
                resultLabels = new String[]{"通过", "不通过"};
                resultValues = new String[]{"1", "2"};
            } else if (sampleRow.checkStatus.equals("1")) {
                verifyLayout.setVisibility(View.GONE);
            }
        } else {
            showEmpty();
        }
    }


    /**
     * Fetches every check record of the sample. It sets resultId and fills the "previous check"
     * section, driving the status overlay through loading, error, and complete.
     */
    public void loadCheckResults(String sampleId) {

        // Without a sample id no request is made, and the empty state is shown instead.
        if (TextUtils.isEmpty(sampleId)) {
            showEmpty();
            return;
        }
        GetRequest getRequest = EasyHttp.get(this)
                .api(new FoodSampleCheckResultApi().setSampleId(sampleId));
        getRequest.request(new HttpCallback<HttpData<List<FoodSampleCheckResultApi.RowBean>>>(this) {
            @Override
            public void onFail(Exception e) {
                // After the base handling, the overlay is reset and an error view is shown. Its
                // retry shows loading and repeats the request with the same sample id.
                super.onFail(e);
                //设置状态
                showComplete();
                showError(l -> {
                    //显示加载中
                    showLoading();
                    loadCheckResults(sampleId);
                });
            }

            @Override
            public void onStart(Call call) {
                showLoading();
            }

            /**
             * 请求成功的回调
             */
            @Override
            public void onSucceed(HttpData<List<FoodSampleCheckResultApi.RowBean>> data) {
                if (data.getCode() == 0) {
                    //成功
                    if (data.getData() != null) {
                        // With one entry there is no earlier check to show, so the previous-check
                        // section is hidden and that single entry is the record under review.
                        if (data.getData().size() == 1) {
                            checkResultHLayout.setVisibility(View.GONE);
                            resultId = data.getData().get(0).id;
                        } else if (data.getData().size() >= 2) {
                            // 最后一条是本次待审核的记录，倒数第二条作为上一次检测记录展示
                            resultId = data.getData().get(data.getData().size() - 1).id;
                            // For example, with three entries, index 2 supplies resultId, index 1
                            // is shown as the previous check, and index 0 is not displayed.
                            FoodSampleCheckResultApi.RowBean checkResultBean = data.getData().get(data.getData().size() - 2);

                            checkMethodHView.setText(checkResultBean.testMethod);
                            checkProjectHView.setText(checkResultBean.projectName);
                            // Conclusion code "1" is shown as positive and "2" as negative. Any
                            // other code leaves the view's existing text unchanged.
                            if (checkResultBean.testConclusion.equals("1")) {
                                checkConclusionHView.setText("阳性");
                            } else if (checkResultBean.testConclusion.equals("2")) {
                                checkConclusionHView.setText("阴性");
                            }
                            checkManHView.setText(checkResultBean.testMember);
                            conclusionDateHView.setText(DateUtils.convertDatePattern(checkResultBean.updateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                            if (!TextUtils.isEmpty(checkResultBean.testResult)) {
                                checkResultHView.setText(checkResultBean.testResult);
                            } else {
                                checkResultHRelativeLayout.setVisibility(View.GONE);
                            }
                            // The picture field is a comma-separated list of URLs. The adapter is
                            // built only when it is non-empty, and otherwise the whole image row
                            // is hidden.
                            if (!TextUtils.isEmpty(checkResultBean.testResultPic)) {
                                checkImageAdapter = new ImageAdapter(getContext(), 9);

                                // A three-column grid with nested scrolling turned off, so the
                                // grid scrolls together with the outer NestedScrollView.
                                checkImageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                checkImageList.setAdapter(checkImageAdapter);
                                checkImageList.setNestedScrollingEnabled(false);
                                checkImageAdapter.setViewOnly(true);
                                if (!TextUtils.isEmpty(checkResultBean.testResultPic)) {
                                    List<String> testResultPicImageUrls = Arrays.asList(checkResultBean.testResultPic.split(","));
                                    if (testResultPicImageUrls.size() > 0) {
                                        checkImageAdapter.setData(testResultPicImageUrls);
                                    }
                                }
                            } else {
                                checkImageHLayout.setVisibility(View.GONE);
                            }
                            // Status "0" shows pending and leaves the reason, reviewer and date
                            // views untouched. Statuses "1" and "2" fill them, with "--" standing
                            // in for an empty reason.
                            if (checkResultBean.checkStatus.equals("0")) {
                                verifyResultHView.setText("待审核");
                            } else if (checkResultBean.checkStatus.equals("1")) {
                                verifyResultHView.setText("审核通过");
                                if (!TextUtils.isEmpty(checkResultBean.checkRemarks)) {
                                    verifyReasonHView.setText(checkResultBean.checkRemarks);
                                } else {
                                    verifyReasonHView.setText("--");
                                }
                                verifyManHView.setText(checkResultBean.checkMember);
                                verifyDateHView.setText(DateUtils.convertDatePattern(checkResultBean.checkTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                            } else if (checkResultBean.checkStatus.equals("2")) {
                                verifyResultHView.setText("审核不通过");
                                if (!TextUtils.isEmpty(checkResultBean.checkRemarks)) {
                                    verifyReasonHView.setText(checkResultBean.checkRemarks);
                                } else {
                                    verifyReasonHView.setText("--");
                                }
                                verifyManHView.setText(checkResultBean.checkMember);
                                verifyDateHView.setText(DateUtils.convertDatePattern(checkResultBean.checkTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                            }
                        }
                    } else {
                        // A successful response without data is treated like having no earlier
                        // check.
                        checkResultHLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero response code shows the same retry view as a network failure.
                    showError(l -> {
                        //显示加载中
                        showLoading();
                        loadCheckResults(sampleId);
                    });
                    return;
                }
                // This runs on every success path; a non-zero code keeps its retry view.
                showComplete();
            }

        });
    }


    /**
     * Fills the current-check section from the launching row itself rather than from the fetched
     * list.
     */
    private void showCheckResult() {
        checkMethodView.setText(sampleRow.testMethod);
        checkProjectView.setText(sampleRow.projectName);
        if (sampleRow.testConclusion.equals("1")) {
            checkConclusionView.setText("阳性");
        } else if (sampleRow.testConclusion.equals("2")) {
            checkConclusionView.setText("阴性");
        }
        checkManView.setText(sampleRow.testMember);
        conclusionDateView.setText(DateUtils.convertDatePattern(sampleRow.updateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // The trim check also hides the result row when the text holds only whitespace.
        if (!TextUtils.isEmpty(sampleRow.testResult) && !TextUtils.isEmpty(sampleRow.testResult.trim())) {
            checkResultView.setText(sampleRow.testResult);
        } else {
            checkResultLayout.setVisibility(View.GONE);
        }
        // The pictures are a comma-separated URL string shown read-only in a three-column grid.
        // When the string is empty, the image row is hidden.
        if (!TextUtils.isEmpty(sampleRow.testResultPic)) {
            verifyImageAdapter = new ImageAdapter(this, 9);

            checkImageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            checkImageRecycler.setAdapter(verifyImageAdapter);
            checkImageRecycler.setNestedScrollingEnabled(false);
            verifyImageAdapter.setViewOnly(true);
            if (!TextUtils.isEmpty(sampleRow.testResultPic)) {
                List<String> testResultPicImageUrls = Arrays.asList(sampleRow.testResultPic.split(","));
                if (testResultPicImageUrls.size() > 0) {
                    verifyImageAdapter.setData(testResultPicImageUrls);
                }
            }
        } else {
            checkImageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the sampling and enterprise details from the row into the views. It also sets
     * sampleId and sampleNameText, which are later used by the request and the payload.
     */
    private void fillSampleInfo() {
        sampleId = sampleRow.sampleId;
        sampleNoView.setText(sampleId);
        sampleDateView.setText(DateUtils.convertDatePattern(sampleRow.sampleDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

        sampleEntNameView.setText(sampleRow.sampleEntName);
        // Signer names are comma-separated. Only the first two are shown, and with fewer than two
        // names neither signer view is set.
        String[] signers = sampleRow.sampleSignName.split(",");
        if (signers.length >= 2) {
            sampleSignerOne.setText(signers[0]);
            sampleSignerTwo.setText(signers[1]);
        }

        entNameView.setText(sampleRow.entName);
        entAddressView.setText(sampleRow.entAddr);
        // An empty licence type is shown as "--".
        if (!TextUtils.isEmpty(sampleRow.entLinceType)) {
            licenceTypeView.setText(sampleRow.entLinceType);
        } else {
            licenceTypeView.setText("--");
        }
        licenceNoView.setText(sampleRow.entLinceNo);
        corporationView.setText(sampleRow.entFddbr);
        entContacterView.setText(sampleRow.entLxr);
        contactView.setText(sampleRow.entPhone);

        sampleType1View.setText(sampleRow.sampleType);
        sampleType2View.setText(sampleRow.sampleType2);
        sampleType3View.setText(sampleRow.sampleType3);
        sampleType4View.setText(sampleRow.sampleType4);
        sampleNameText = sampleRow.sampleName;
        sampleNameView.setText(sampleNameText);
        produceDateView.setText(sampleRow.sampleBatch);
        sampleSourceView.setText(sampleRow.sourceInfo);
        remarkView.setText(sampleRow.remarks);

        // The URLs are split on commas and handed to the adapter prepared in initView.
        if (!TextUtils.isEmpty(sampleRow.samplePic)) {
            List<String> samplePicImageUrls = Arrays.asList(sampleRow.samplePic.split(","));
            if (samplePicImageUrls.size() > 0) {
                sampleImageAdapter.setData(samplePicImageUrls);
            }
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_food_sample_check_result_verify;
    }

    /**
     * Binds the views and registers the two clickable views that onClick handles. It also prepares
     * the sample-picture grid before initData fills it.
     */
    @Override
    public void initView() {
        initViews();
        setOnClickListener(
                verifyResultView,
                submitButton
        );

        sampleImageAdapter = new ImageAdapter(this, 9);

        sampleImageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sampleImageRecycler.setAdapter(sampleImageAdapter);
        // Nested scrolling is turned off so the grid scrolls with the outer NestedScrollView
        // instead of on its own.
        sampleImageRecycler.setNestedScrollingEnabled(false);
        sampleImageAdapter.setViewOnly(true);
    }

    /**
     * Looks up every view by id in the activity layout. If an id is missing from that layout, the
     * matching field stays null.
     */
    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);
        sampleNoView = findViewById(R.id.tv_sampleing_no);
        sampleDateView = findViewById(R.id.tv_sampleing_date);
        sampleEntNameView = findViewById(R.id.tv_check_unit);
        sampleSignerOne = findViewById(R.id.tv_sampleing_man_1);
        sampleSignerTwo = findViewById(R.id.tv_sampleing_man_2);
        entNameView = findViewById(R.id.tv_ent_name);
        entAddressView = findViewById(R.id.tv_ent_address);
        licenceTypeView = findViewById(R.id.tv_licence_type);
        licenceNoView = findViewById(R.id.tv_licence_no);
        corporationView = findViewById(R.id.tv_corporation);
        entContacterView = findViewById(R.id.tv_ent_contacter);
        contactView = findViewById(R.id.tv_contact);
        sampleType1View = findViewById(R.id.tv_sample_type_1);
        sampleType2View = findViewById(R.id.tv_sample_type_2);
        sampleType3View = findViewById(R.id.tv_sample_type_3);
        sampleType4View = findViewById(R.id.tv_sample_type_4);
        sampleNameView = findViewById(R.id.tv_sample_name);
        produceDateView = findViewById(R.id.tv_produce_date);
        sampleSourceView = findViewById(R.id.tv_sample_source);
        remarkView = findViewById(R.id.tv_remark);
        sampleImageRecycler = findViewById(R.id.rv_sample_img);
        itemList = findViewById(R.id.rv_list);
        checkResultHLayout = findViewById(R.id.ll_check_result_h);
        checkMethodHView = findViewById(R.id.tv_check_method_h);
        checkProjectHView = findViewById(R.id.tv_check_pro_h);
        checkResultHRelativeLayout = findViewById(R.id.rl_check_result_h);
        checkResultHView = findViewById(R.id.tv_check_result_h);
        checkImageHLayout = findViewById(R.id.ll_check_img_h);
        checkImageList = findViewById(R.id.rv_check_img_h);
        checkConclusionHView = findViewById(R.id.tv_check_conslusion_h);
        checkManHView = findViewById(R.id.tv_check_man_h);
        conclusionDateHView = findViewById(R.id.tv_conslusion_date_h);
        verifyResultHView = findViewById(R.id.tv_verify_result_h);
        verifyReasonHView = findViewById(R.id.tv_verify_reason_h);
        verifyManHView = findViewById(R.id.tv_verify_man_h);
        verifyDateHView = findViewById(R.id.tv_verify_date_h);

        checkResultInfoLayout = findViewById(R.id.ll_check_result_info);
        checkMethodView = findViewById(R.id.tv_check_method);
        checkProjectView = findViewById(R.id.tv_check_pro);
        checkResultLayout = findViewById(R.id.rl_check_result);
        checkConclusionView = findViewById(R.id.tv_check_conslusion);
        checkManView = findViewById(R.id.tv_check_man);
        conclusionDateView = findViewById(R.id.tv_conslusion_date);
        checkResultView = findViewById(R.id.tv_check_result);
        checkImageLayout = findViewById(R.id.ll_check_img);
        checkImageRecycler = findViewById(R.id.rv_check_img);
        verifyLayout = findViewById(R.id.ll_check_result_verify);
        verifyResultView = findViewById(R.id.tv_verify_result);

        verifyReasonTitle = findViewById(R.id.tv_reason_title);

        verifyReasonEdit = findViewById(R.id.et_verify_reason);
        verifyManView = findViewById(R.id.tv_verify_man);
        verifyDateView = findViewById(R.id.tv_verify_date);
        submitButton = findViewById(R.id.btn_submit);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }


    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout that showLoading, showError, showEmpty and showComplete
        // act on.
        return statusLayout;
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base activity's status-bar setting.
        return !super.isStatusBarEnabled();
    }
}

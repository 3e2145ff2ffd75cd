/*
 * Shows one sampling ledger row with its inspection results and review outcome. A caller opens the
 * screen through start, which puts the row into the intent under "data". initData reads the row
 * back and fillSampleInfo fills the sampling section from it. loadCheckResults then fetches every
 * result record for the row's sample id. The number of records and the row's checkStatus decide
 * which of three sections stay visible: the H section (an earlier result under review), the lower
 * result section, and the review section. Loading, empty and error states go through the
 * StatusLayout that getStatusLayout returns.
 */
package com.talneno.cy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.talneno.cy.R;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.api.FoodSampleCheckResultApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.widget.StatusLayout;

import java.util.Arrays;
import java.util.List;

import app.action.StatusAction;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.manager.CacheManager;
import app.ui.adapter.ImageAdapter;
import app.util.DateUtils;

import okhttp3.Call;

/**
 * 抽样台账检验结果详情
 */
public final class FoodSampleRecordCheckInfoActivity extends BaseActivity implements TextView.OnEditorActionListener,
         StatusAction {
    public static String TAG = FoodSampleRecordCheckInfoActivity.class.getSimpleName();
    
    private TitleBar titleBar;
    /**
     * Hosts the loading, empty and error views. getStatusLayout returns it, so it must be bound
     * before any show method runs.
     */
    private StatusLayout statusLayout;
    private NestedScrollView scrollView;

    /**
     * Sampling section. fillSampleInfo fills all of these from recordBean.
     */
    private TextView sampleNoText;
    private TextView sampleDateText;
    private TextView checkUnitText;
    /**
     * These two hold the first and second names from the comma-separated sampler list. Both keep
     * their layout text unless the list has at least two names.
     */
    private TextView sampleManText1;
    private TextView sampleManText2;
    private TextView entNameText;
    private TextView entAddressText;
    private TextView licenceTypeText;
    private TextView licenceNoText;
    private TextView corporationText;
    private TextView entContacterText;
    private TextView contactText;
    private TextView sampleType1Text;
    private TextView sampleType2Text;
    private TextView sampleType3Text;
    private TextView sampleType4Text;
    private TextView sampleNameText;
    private TextView produceDateText;
    private TextView sampleSourceText;
    private TextView remarkText;

    /**
     * Grid of sample photos. initView builds its adapter once, and fillSampleInfo later gives that
     * adapter the comma-split samplePic list.
     */
    private RecyclerView sampleImgRecycler;
    private ImageAdapter sampleAdapter;
    private List<String> sampleImgList;

    //检验结果  基层检验机构未审核时样品检验信息
    private LinearLayout checkResultHLayout;
    /**
     * Filled only by fillCheckResultH, which runs only when the row is pending and at least two
     * result records come back. Every other branch of loadCheckResults hides the enclosing layout.
     */
    private TextView checkMethodHText;
    private TextView checkProHText;
    private RelativeLayout checkResultHRelative;
    private TextView checkResultHText;

    private LinearLayout checkImgHLayout;
    private RecyclerView checkImgHRecycler;
    /**
     * fillCheckResultH creates a new adapter each time it finds result pictures.
     */
    private ImageAdapter  checkImgHAdapter;
    private List<String> checkImgHList;

    private TextView checkConclusionHText;
    private TextView checkManHText;
    private TextView conclusionDateHText;

    private TextView verifyResultHText;
    private TextView verifyReasonHText;
    private TextView verifyManHText;
    private TextView verifyDateHText;


    /**
     * Lower result section. In any one response it is filled from a single source: either
     * recordBean through fillCheckResultInfo, or the newest fetched record inside
     * loadCheckResults.
     */
    private LinearLayout checkResultInfoLayout;
    private TextView checkMethodText;
    private TextView checkProText;
    private RelativeLayout checkResultRelative;
    private TextView checkResultText;
    private LinearLayout checkImgLayout;
    private RecyclerView checkImgRecycler;
    /**
     * Replaced by a new adapter on whichever path fills the lower section's pictures.
     */
    private ImageAdapter  checkImgAdapter;
    private List<String> checkImgList;

    private TextView checkConclusionText;
    private TextView checkManText;
    private TextView conclusionDateText;

    /**
     * Review section. It is filled only when the row is not pending and at least one record came
     * back; otherwise it is hidden.
     */
    private LinearLayout checkResultVerifyLayout;
    private TextView verifyResultText;
    private TextView verifyReasonText;
    private TextView verifyManText;
    private TextView verifyDateText;



    /**
     * The key "data" must match the one initData reads back. If the row is stored under any other
     * key, recordBean stays null and the screen shows the empty state.
     */
    public static void start(Context context, FoodCheckResultListBeanApi.RowBean bean) {
        Intent intent =new Intent(context,FoodSampleRecordCheckInfoActivity.class);
        intent.putExtra("data",bean);
        context.startActivity(intent);
    }

    /**
     * User record cached under "USER_BEAN". initData reads it and picks its default enterprise
     * entry into entInfoVo.
     */
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    private String sampleNo; //抽样编号

    /**
     * The ledger row passed in by start. fillSampleInfo and fillCheckResultInfo read their fields
     * from it, and its checkStatus decides which sections loadCheckResults fills.
     */
    private FoodCheckResultListBeanApi.RowBean recordBean;


    /**
     * 初始化控件
     */
    private void initViews(){
        // Binds every view field. It must run before any fill method or status call, because those
        // all write to these fields.
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);

        sampleNoText = findViewById(R.id.tv_sampleing_no);
        sampleDateText = findViewById(R.id.tv_sampleing_date);
        checkUnitText = findViewById(R.id.tv_check_unit);
        sampleManText1 = findViewById(R.id.tv_sampleing_man_1);
        sampleManText2 = findViewById(R.id.tv_sampleing_man_2);
        entNameText = findViewById(R.id.tv_ent_name);
        entAddressText = findViewById(R.id.tv_ent_address);
        licenceTypeText = findViewById(R.id.tv_licence_type);
        licenceNoText = findViewById(R.id.tv_licence_no);
        corporationText = findViewById(R.id.tv_corporation);
        entContacterText = findViewById(R.id.tv_ent_contacter);
        contactText = findViewById(R.id.tv_contact);
        sampleType1Text = findViewById(R.id.tv_sample_type_1);
        sampleType2Text = findViewById(R.id.tv_sample_type_2);
        sampleType3Text = findViewById(R.id.tv_sample_type_3);
        sampleType4Text = findViewById(R.id.tv_sample_type_4);
        sampleNameText = findViewById(R.id.tv_sample_name);
        produceDateText = findViewById(R.id.tv_produce_date);
        sampleSourceText = findViewById(R.id.tv_sample_source);
        remarkText = findViewById(R.id.tv_remark);

        sampleImgRecycler = findViewById(R.id.rv_sample_img);

        //待审核的界面
        checkResultHLayout = findViewById(R.id.ll_check_result_h);
        // Upper (H) section, shown for an earlier result while the row awaits review.
        checkMethodHText = findViewById(R.id.tv_check_method_h);
        checkProHText = findViewById(R.id.tv_check_pro_h);
        checkResultHRelative= findViewById(R.id.rl_check_result_h);
        checkResultHText = findViewById(R.id.tv_check_result_h);
        checkImgHLayout = findViewById(R.id.ll_check_img_h);
        checkImgHRecycler = findViewById(R.id.rv_check_img_h);

        checkConclusionHText = findViewById(R.id.tv_check_conslusion_h);
        checkManHText = findViewById(R.id.tv_check_man_h);
        conclusionDateHText = findViewById(R.id.tv_conslusion_date_h);

        verifyResultHText= findViewById(R.id.tv_verify_result_h);
        verifyReasonHText= findViewById(R.id.tv_verify_reason_h);
        verifyManHText= findViewById(R.id.tv_verify_man_h);
        verifyDateHText= findViewById(R.id.tv_verify_date_h);

        // Lower result section, with the review section bound after it.
        checkResultInfoLayout = findViewById(R.id.ll_check_result_info);
        checkMethodText = findViewById(R.id.tv_check_method);
        checkProText = findViewById(R.id.tv_check_pro);
        checkResultRelative= findViewById(R.id.rl_check_result);
        checkResultText = findViewById(R.id.tv_check_result);
        checkImgLayout = findViewById(R.id.ll_check_img);
        checkImgRecycler = findViewById(R.id.rv_check_img);

        checkConclusionText = findViewById(R.id.tv_check_conslusion);
        checkManText = findViewById(R.id.tv_check_man);
        conclusionDateText = findViewById(R.id.tv_conslusion_date);

        //审核结果的信息
        checkResultVerifyLayout = findViewById(R.id.ll_check_result_verify);
        verifyResultText = findViewById(R.id.tv_verify_result);
        verifyReasonText =(TextView) findViewById(R.id.tv_verify_reason);
        verifyManText = findViewById(R.id.tv_verfy_man);
        verifyDateText = findViewById(R.id.tv_verify_date);


    }

    /**
     * Fills the lower result section from recordBean itself rather than from a fetched record. The
     * update time is parsed with the full date-time pattern and written back with only its date
     * part.
     */
    private void fillCheckResultInfo(){
        checkMethodText.setText(recordBean.testMethod);//检验方法
        checkProText.setText(recordBean.projectName);//检验项目

        // equals is called on the field, so testConclusion must be non-null here. "1" shows 阳性 and
        // "2" shows 阴性; any other value leaves the conclusion text as it was.
        if (recordBean.testConclusion.equals("1")){
            checkConclusionText.setText("阳性");
        }else if (recordBean.testConclusion.equals("2")){
            checkConclusionText.setText("阴性");
        }

        checkManText.setText(recordBean.testMember);//检验人
        String updateTime = DateUtils.convertDatePattern(recordBean.updateTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd");
        conclusionDateText.setText(updateTime);//结论日期

        // An empty result hides its whole row. Nothing in this class sets a hidden view back to
        // visible.
        if (!TextUtils.isEmpty(recordBean.testResult)) {//检验结果
            checkResultText.setText(recordBean.testResult);
        }else {
            checkResultRelative.setVisibility(View.GONE);
        }

        // With pictures, the three-column grid gets a fresh adapter. Nested scrolling is off so
        // the grid scrolls with the outer NestedScrollView. Without pictures the whole picture
        // block is hidden.
        if (!TextUtils.isEmpty(recordBean.testResultPic)){//如果快速检测结果图片不为空
            checkImgAdapter =new ImageAdapter(FoodSampleRecordCheckInfoActivity.this,9);
            checkImgRecycler.setLayoutManager(new GridLayoutManager(FoodSampleRecordCheckInfoActivity.this, 3));
            checkImgRecycler.setAdapter(checkImgAdapter);
            checkImgRecycler.setNestedScrollingEnabled(false);
            checkImgAdapter.setViewOnly(true);
            if (!TextUtils.isEmpty(recordBean.testResultPic)){
                // The comma split returns a fixed-size list. A value made only of commas, such as
                // ",,", splits to an empty array because trailing empty strings are dropped, so
                // the size check skips setData. "a,,b" still yields three entries, one of them
                // empty.
                List<String> stringList = Arrays.asList(recordBean.testResultPic.split(","));
                if (stringList.size() >0){
                    checkImgAdapter.setData(stringList);
                }
            }

        }else {
            checkImgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the upper section from one fetched record, including its review state.
     * loadCheckResults passes in the second-to-last record when the row is pending.
     */
    private void fillCheckResultH(FoodSampleCheckResultApi.RowBean bean){
        checkMethodHText.setText(bean.testMethod);//检验方法
        checkProHText.setText(bean.projectName);//检验项目
        // Set here unconditionally and again below when non-empty. An empty result ends with its
        // row hidden.
        checkResultHText.setText(bean.testResult);
        if (bean.testConclusion.equals("1")){
            checkConclusionHText.setText("阳性");
        }else if (bean.testConclusion.equals("2")){
            checkConclusionHText.setText("阴性");
        }

        checkManHText.setText(bean.testMember);//检验人
        String updateTime = DateUtils.convertDatePattern(bean.updateTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd");
        conclusionDateHText.setText(updateTime);//结论日期

        // checkStatus "0" shows 待审核 and leaves the reason, reviewer and date unset. "1" and "2"
        // show 审核通过 and 审核不通过 and fill all three. Any other status leaves all four views
        // untouched.
        if (bean.checkStatus.equals("0")){
            verifyResultHText.setText("待审核");
        }else if (bean.checkStatus.equals("1")){
            verifyResultHText.setText("审核通过");
            // A blank review remark shows "--" so the row is not left empty.
            if (!TextUtils.isEmpty(bean.checkRemarks)){
                verifyReasonHText.setText(bean.checkRemarks);
            }else {
                verifyReasonHText.setText("--");
            }
            verifyManHText.setText(bean.checkMember);
            verifyDateHText.setText(DateUtils.convertDatePattern(bean.checkTime,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd"));
        }else if (bean.checkStatus.equals("2")){
            verifyResultHText.setText("审核不通过");
            if (!TextUtils.isEmpty(bean.checkRemarks)){
                verifyReasonHText.setText(bean.checkRemarks);
            }else {
                verifyReasonHText.setText("--");
            }
            verifyManHText.setText(bean.checkMember);
            verifyDateHText.setText(DateUtils.convertDatePattern(bean.checkTime,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd"));
        }

        if (!TextUtils.isEmpty(bean.testResult)) {
            checkResultHText.setText(bean.testResult);
        }else {
            checkResultHRelative.setVisibility(View.GONE);
        }

        // Same picture handling as in fillCheckResultInfo, but for the upper section's own grid
        // and adapter.
        if (!TextUtils.isEmpty(bean.testResultPic)){//如果快速检测结果图片不为空
            //待审核 快速检验 结果图片
            checkImgHAdapter =new ImageAdapter(getContext(),9);
            checkImgHRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            checkImgHRecycler.setAdapter(checkImgHAdapter);
            checkImgHRecycler.setNestedScrollingEnabled(false);
            checkImgHAdapter.setViewOnly(true);
            if (!TextUtils.isEmpty(bean.testResultPic)){
                // Same comma split as in fillCheckResultInfo. A value of only commas gives no
                // entries, so setData is skipped.
                List<String> stringList = Arrays.asList(bean.testResultPic.split(","));
                if (stringList.size() >0){
                    checkImgHAdapter.setData(stringList);
                }
            }
        }else {
            checkImgHLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the sampling section from recordBean and only then starts the result request, so the
     * result sections are filled after this section.
     */
    private void fillSampleInfo(){
        //填充抽样信息
        sampleNoText.setText(recordBean.sampleId);
       String sampleDate =  DateUtils.convertDatePattern(recordBean.sampleDate,
               "yyyy-MM-dd HH:mm:ss",
               "yyyy-MM-dd");
        sampleDateText.setText(sampleDate);
        checkUnitText.setText(recordBean.sampleEntName);

        String sampleName = recordBean.sampleSignName;
        // Samplers arrive as one comma-separated string. For "A,B,C" the views show A and B, and C
        // is dropped. For a single name "A", split gives one element and both views keep their
        // layout text.
        String[] sn = sampleName.split(",");
        if (sn.length >=2) {
            sampleManText1.setText(sn[0]);
            sampleManText2.setText(sn[1]);
        }

        entNameText.setText(recordBean.entName);
        entAddressText.setText(recordBean.entAddr);
        // A blank licence type shows "--" instead of an empty field.
        if (!TextUtils.isEmpty(recordBean.entLinceType)){
            licenceTypeText.setText(recordBean.entLinceType);
        }else {
            licenceTypeText.setText("--");
        }
        licenceNoText.setText(recordBean.entLinceNo);
        corporationText.setText(recordBean.entFddbr);
        entContacterText.setText(recordBean.entLxr);
        contactText.setText(recordBean.entPhone);

        sampleType1Text.setText(recordBean.sampleType);
        sampleType2Text.setText(recordBean.sampleType2);
        sampleType3Text.setText(recordBean.sampleType3);
        sampleType4Text.setText(recordBean.sampleType4);

        sampleNameText.setText(recordBean.sampleName);
        produceDateText.setText(recordBean.sampleBatch);
        sampleSourceText.setText(recordBean.sourceInfo);
        remarkText.setText(recordBean.remarks);

        // Uses the adapter built in initView, so initView must have run first. A blank samplePic
        // leaves the photo grid empty.
        if (!TextUtils.isEmpty(recordBean.samplePic)){
            List<String> stringList = Arrays.asList(recordBean.samplePic.split(","));
            if (stringList.size() >0){
                sampleAdapter.setData(stringList);
            }
        }

        // The request is keyed by the row's sampleId. A blank id shows the empty state instead of
        // requesting.
        loadCheckResults(recordBean.sampleId);
    }

    /**
     * Fetches every check result record for one sample number. It chooses what to show from the
     * record count and from recordBean.checkStatus. The status view goes to loading in onStart and
     * to complete at the top of onSucceed.
     */
    public void loadCheckResults(String sampleNo) {
        // No request is made and no result section is touched; the empty state is shown instead.
        if (TextUtils.isEmpty(sampleNo)) {
            showEmpty();
            return;
        }

        EasyHttp.get(this)
                .api(new FoodSampleCheckResultApi()
                        .setSampleId(sampleNo))
                .request(new HttpCallback<HttpData<List<FoodSampleCheckResultApi.RowBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<FoodSampleCheckResultApi.RowBean>> result) {
                        // Runs before the code check, so a non-zero code switches from complete
                        // straight to the error view.
                        showComplete();
                        if (result.getCode() == 0) { //状态码： 0成功，其他非0为失败
                            if (result.getData() != null && result.getData().size() >0) {
                                // Exactly one record.
                                if (result.getData().size() == 1){//只有一条记录
                                    // Pending row: the lower section shows the row's own result
                                    // through fillCheckResultInfo, and the upper and review
                                    // sections are hidden. The fetched record is not read here.
                                    if (recordBean.checkStatus.equals("0")){//待审核状态
                                        fillCheckResultInfo();
                                        checkResultHLayout.setVisibility(View.GONE);
                                        checkResultVerifyLayout.setVisibility(View.GONE);
                                    }else {
                                        checkResultHLayout.setVisibility(View.GONE);
                                        // Otherwise the single record (index size-1, so 0) fills
                                        // the lower and review sections, and the upper section is
                                        // hidden.
                                        FoodSampleCheckResultApi.RowBean bean = result.getData().get(result.getData().size()-1);
                                        checkMethodText.setText(bean.testMethod);//检验方法
                                        checkProText.setText(bean.projectName);//检验项目

                                        // Written unconditionally and again below when non-empty.
                                        // An empty result ends with its row hidden.
                                        checkResultText.setText(bean.testResult);//检验结果
                                        if (bean.testConclusion.equals("1")){
                                            checkConclusionText.setText("阳性");
                                        }else if (bean.testConclusion.equals("2")){
                                            checkConclusionText.setText("阴性");
                                        }

                                        checkManText.setText(bean.testMember);//检验人

                                        // Only the date part of the record's update time is kept.
                                        conclusionDateText.setText(DateUtils.convertDatePattern(bean.updateTime,
                                                "yyyy-MM-dd HH:mm:ss",
                                                "yyyy-MM-dd"));//结论日期

                                        if (!TextUtils.isEmpty(bean.testResult)) {//检验结果
                                            checkResultText.setText(bean.testResult);
                                        } else {
                                            checkResultRelative.setVisibility(View.GONE);
                                        }

                                        // Same picture handling as fillCheckResultInfo, but from
                                        // the fetched record.
                                        if (!TextUtils.isEmpty(bean.testResultPic)) {//如果快速检测结果图片不为空
                                            checkImgAdapter = new ImageAdapter(getContext(), 9);
                                            checkImgRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                            checkImgRecycler.setAdapter(checkImgAdapter);
                                            checkImgRecycler.setNestedScrollingEnabled(false);
                                            checkImgAdapter.setViewOnly(true);
                                            if (!TextUtils.isEmpty(bean.testResultPic)) {
                                                List<String> stringList = Arrays.asList(bean.testResultPic.split(","));
                                                if (stringList.size() > 0) {
                                                    checkImgAdapter.setData(stringList);
                                                }
                                            }

                                        } else {
                                            checkImgLayout.setVisibility(View.GONE);
                                        }

                                        // Status "0" leaves the reason, reviewer and date
                                        // untouched. "1" and "2" fill all three, with "--" for a
                                        // blank reason. Any other value leaves the review section
                                        // as laid out.
                                        if (bean.checkStatus.equals("0")){
                                            verifyResultText.setText("待审核");
                                        }else if (bean.checkStatus.equals("1")){
                                            verifyResultText.setText("审核通过");
                                            if (!TextUtils.isEmpty(bean.checkRemarks)){
                                                verifyReasonText.setText(bean.checkRemarks);
                                            }else {
                                                verifyReasonText.setText("--");
                                            }
                                            verifyManText.setText(bean.checkMember);
                                            verifyDateText.setText(DateUtils.convertDatePattern(bean.checkTime,
                                                    "yyyy-MM-dd HH:mm:ss",
                                                    "yyyy-MM-dd"));
                                        }else if (bean.checkStatus.equals("2")){
                                            verifyResultText.setText("审核不通过");
                                            if (!TextUtils.isEmpty(bean.checkRemarks)){
                                                verifyReasonText.setText(bean.checkRemarks);
                                            }else {
                                                verifyReasonText.setText("--");
                                            }
                                            verifyManText.setText(bean.checkMember);
                                            verifyDateText.setText(DateUtils.convertDatePattern(bean.checkTime,
                                                    "yyyy-MM-dd HH:mm:ss",
                                                    "yyyy-MM-dd"));
                                        }
                                    }
                                }else if (result.getData().size() >= 2){//如果记录为两条以上，分别绑定两个考虑
                                    // Two or more records, pending row. For five records, the one
                                    // at index 3 (size-2) fills the upper section, the row's own
                                    // result fills the lower section, and the review section is
                                    // hidden.
                                    if (recordBean.checkStatus.equals("0")){//如果是待审核，取倒数第二条绑定
                                        FoodSampleCheckResultApi.RowBean bean = result.getData().get(result.getData().size()-2);
                                        fillCheckResultH(bean);//填充界面
                                        fillCheckResultInfo();
                                        checkResultVerifyLayout.setVisibility(View.GONE);
                                    }else {//如果是审核通过或者重新打回录入，取最后一条绑定
                                        // Row passed or sent back for re-entry: only the newest
                                        // record (index size-1) is shown, in the lower and review
                                        // sections, and the upper section is hidden.
                                        checkResultHLayout.setVisibility(View.GONE);

                                        FoodSampleCheckResultApi.RowBean bean = result.getData().get(result.getData().size()-1);
                                        checkMethodText.setText(bean.testMethod);//检验方法
                                        checkProText.setText(bean.projectName);//检验项目

                                        checkResultText.setText(bean.testResult);//检验结果
                                        if (bean.testConclusion.equals("1")){
                                            checkConclusionText.setText("阳性");
                                        }else if (bean.testConclusion.equals("2")){
                                            checkConclusionText.setText("阴性");
                                        }

                                        checkManText.setText(bean.testMember);//检验人
                                        conclusionDateText.setText(DateUtils.convertDatePattern(bean.updateTime,
                                                "yyyy-MM-dd HH:mm:ss",
                                                "yyyy-MM-dd"));//结论日期

                                        // Review state comes from the newest record, with the same
                                        // rules as in the single-record branch.
                                        if (bean.checkStatus.equals("0")){
                                            verifyResultText.setText("待审核");
                                        }else if (bean.checkStatus.equals("1")){
                                            verifyResultText.setText("审核通过");
                                            if (!TextUtils.isEmpty(bean.checkRemarks)){
                                                verifyReasonText.setText(bean.checkRemarks);
                                            }else {
                                                verifyReasonText.setText("--");
                                            }
                                            verifyManText.setText(bean.checkMember);
                                            verifyDateText.setText(DateUtils.convertDatePattern(bean.checkTime,
                                                    "yyyy-MM-dd HH:mm:ss",
                                                    "yyyy-MM-dd"));
                                        }else if (bean.checkStatus.equals("2")){
                                            verifyResultText.setText("审核不通过");
                                            if (!TextUtils.isEmpty(bean.checkRemarks)){
                                                verifyReasonText.setText(bean.checkRemarks);
                                            }else {
                                                verifyReasonText.setText("--");
                                            }
                                            verifyManText.setText(bean.checkMember);
                                            verifyDateText.setText(DateUtils.convertDatePattern(bean.checkTime,
                                                    "yyyy-MM-dd HH:mm:ss",
                                                    "yyyy-MM-dd"));
                                        }

                                        // An empty result hides its row after the unconditional
                                        // write above.
                                        if (!TextUtils.isEmpty(bean.testResult)) {
                                            checkResultText.setText(bean.testResult);
                                        }else {
                                            checkResultRelative.setVisibility(View.GONE);
                                        }

                                        // With no pictures on the newest record, the lower picture
                                        // block is hidden.
                                        if (!TextUtils.isEmpty(bean.testResultPic)){//如果快速检测结果图片不为空
                                            checkImgAdapter =new ImageAdapter(getContext(),9);
                                            checkImgRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                            checkImgRecycler.setAdapter(checkImgAdapter);
                                            checkImgRecycler.setNestedScrollingEnabled(false);
                                            checkImgAdapter.setViewOnly(true);
                                            if (!TextUtils.isEmpty(bean.testResultPic)){
                                                List<String> stringList = Arrays.asList(bean.testResultPic.split(","));
                                                if (stringList.size() >0){
                                                    checkImgAdapter.setData(stringList);
                                                }
                                            }
                                        }else {
                                            checkImgLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // Null or empty list: the upper and review sections are hidden
                                // whatever the row's state.
                                checkResultHLayout.setVisibility(View.GONE);
                                // A row testConclusion of "0" hides the lower section as well. Any
                                // other value fills the lower section from the row, even a value
                                // that fillCheckResultInfo maps to no label.
                                if (recordBean.testConclusion.equals("0")){//没有任何检验信息
                                    checkResultInfoLayout.setVisibility(View.GONE);
                                }else { //可能是快速检验结果
                                    fillCheckResultInfo();
                                }
                                checkResultVerifyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-zero code fills nothing. The error view offers a retry, which
                            // shows loading and repeats the request for the same sample number.
                            showError(s -> {
                                showLoading();
                                loadCheckResults(sampleNo);
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The base handling runs first. Then the error view offers a retry for the
                        // same sample number, as for a non-zero code.
                        showError(s -> {
                            showLoading();
                            loadCheckResults(sampleNo);
                        });
                    }

                    @Override
                    public void onStart(Call call) {
                        // The loading view set here is replaced by the content or the error view
                        // in both other overrides of this callback object.
                        showLoading();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // initViews finds all of its view ids in this layout.
        return R.layout.activity_food_sample_check_result_info;
    }

    @Override
    public void initView() {
        // Binds the views first, because the grid setup below and all later fills use the bound
        // fields.
        initViews();
        // Builds the sample photo grid with three columns, with nested scrolling off.
        // fillSampleInfo later gives this adapter its list, so this must run before initData fills
        // anything.
        sampleAdapter = new ImageAdapter(FoodSampleRecordCheckInfoActivity.this,9);
        sampleImgRecycler.setLayoutManager(new GridLayoutManager(FoodSampleRecordCheckInfoActivity.this, 3));
        sampleImgRecycler.setAdapter(sampleAdapter);
        sampleImgRecycler.setNestedScrollingEnabled(false);
        sampleAdapter.setViewOnly(true);
    }

    @Override
    public void initData() {
        // Reads the row stored under "data", the key start uses. A null row leads to the empty
        // state below.
        recordBean = (FoodCheckResultListBeanApi.RowBean) getSerializable("data");
        userBean = CacheManager.getInstance().getObject("USER_BEAN",UserInfoApi.UserBean.class);
        if (userBean != null){
            if (userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() !=0){
                // The loop has no break, so when several entries have a default flag of "1" the
                // last one wins. With none, entInfoVo stays null.
                for (int a = 0;a<userBean.getEntInfoVoList().size();a++){
                    UserInfoApi.UserBean.EntInfoVo entInfoVo1 = userBean.getEntInfoVoList().get(a);
                    if (entInfoVo1.getDefaultFlag().equals("1")) {
                        entInfoVo = entInfoVo1;
                    }
                }
            }
        }

        // Only a present row leads to the sampling fill and the result request.
        if (recordBean != null){
            fillSampleInfo();
        }else {
            showEmpty();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the editor action unhandled here.
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view bound in initViews. Every show method below depends on it, so initViews
        // must have run before any of them.
        return statusLayout;
    }

    @Override
    public void showComplete() {
        // This and the show and layout overrides below add nothing of their own; each defers to
        // the StatusAction default.
        StatusAction.super.showComplete();
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showLoading(int id) {
        StatusAction.super.showLoading(id);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, final StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showLayout(int iconId, int hintId, final StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(iconId, hintId, listener);
    }

    @Override
    public void setOnRetryListener(final StatusLayout.OnRetryListener listener) {
        StatusAction.super.setOnRetryListener(listener);
    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }
}

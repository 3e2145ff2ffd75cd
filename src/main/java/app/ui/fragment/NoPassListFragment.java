/*
 * Shows a paged, searchable list of check results requested with "checks" set to "2", and keeps
 * the parent tab's count title in step. Text edits, pull-to-refresh, load-more, error retry and a
 * RefreshSampleEvent all lead into requestCheckResults, which posts a JSON body and then rebuilds
 * or extends the adapter in its callback. currentPage is the shared cursor: each fresh query sets
 * it to 1 before the request, while load-more increments it first. A scanned code is written into
 * the search box, and the text watcher then issues the query. initView has to run before any
 * request, because the callback uses adapter, refreshLayout and searchEdit.
 */
package app.ui.fragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import common.toast.ToastUtils;
import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.StatusAction;
import app.aop.Permission;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.event.RefreshSampleEvent;
import app.ui.adapter.WaitingCheckAdapter;
import app.widget.SpaceItemDecoration;

import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.model.HttpListData;
import com.talneno.cy.ui.activity.CheckTodoTabActivity;
import com.talneno.cy.ui.activity.FoodSampleCheckResultRecordActivity;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoPassListFragment extends BaseAppFragment<BaseActivity>
    implements OnRefreshLoadMoreListener, StatusAction, BaseListAdapter.OnItemClickListener {

  private StatusLayout statusLayout;
  private SmartRefreshLayout refreshLayout;
  private WrapRecyclerView listView;
  private WaitingCheckAdapter adapter;
  private EditText searchEdit;//搜索框
  private ImageView scanView;
  /**
   * The 1-based page last requested. onLoadMore raises it before sending, and a refused later page
   * moves it back by one.
   */
  private int currentPage;
  /**
   * Set to 10 in initView and passed unchanged to every request.
   */
  private int pageSize;
  private int pageStep;
  private int pageTotal;

  public static NoPassListFragment newInstance() {
    return new NoPassListFragment();
  }

  /**
   * Posts {"param":{"entName":search,"checks":"2"},"current":current,"size":size}. entName is left
   * out when search is null or empty, so both of those fetch the unfiltered list. A JSONException
   * is only printed, and the request is still sent with whatever was built.
   */
  private void requestCheckResults(int current, int size,String search){
    JSONObject jsonObject = new JSONObject();
    JSONObject params = new JSONObject();
    try {
      if (!TextUtils.isEmpty(search)){
        params.put("entName",search);
      }
      params.put("checks","2");
      jsonObject.put("param",params);
      jsonObject.put("current",current);
      jsonObject.put("size",size);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // 异步接口
    EasyHttp.post(this)
        .api(new FoodCheckResultListBeanApi())
        .json(jsonObject.toString())
        .request(new HttpCallback<HttpListData<FoodCheckResultListBeanApi.RowBean>>(this) {
          // The error layout's retry asks for the same page and size again. It reads the search
          // box at retry time, so text typed after the failure is used, trimmed, and an empty box
          // sends null.
          @Override
          public void onFail(Exception e) {
            super.onFail(e);
            showComplete();
            showError(layout -> {
              showLoading();
              if (!TextUtils.isEmpty(searchEdit.getText().toString())){
                requestCheckResults(current,size,searchEdit.getText().toString().trim());
              }else{
                requestCheckResults(current,size,null);
              }
            });
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onSucceed(HttpListData<FoodCheckResultListBeanApi.RowBean> data) {
            // Runs before the code check, so any reply clears the loading layout. On code 0 with a
            // total of 5, tab 2's title becomes the label followed by "(5)".
            showComplete();
            // A non-zero code only ends a load-more beyond the showComplete above.
            if (data.getCode()==0){
              //获取数量更新tab
              if (data.getData()!=null&&data.getData().getTotal()>=0){
                ((CheckTodoTabActivity)getAttachActivity()).updateTabTitle(2,"不通过("+data.getData().getTotal()+")");
              }
              // Page 1 clears the rows and resets the last-page and no-more-data flags before
              // adding, so a new search replaces the old rows instead of adding to them. An empty
              // or missing item list shows the empty layout. Later pages only append and finish
              // the load-more. The no-more-data footer is set only when data is null or marked as
              // the last page.
              if (current==1) {
                adapter.clearData();
                adapter.setLastPage(false);
                refreshLayout.setNoMoreData(false);
                if (data.getData()==null||data.getData().getItems()==null|| data.getData().getItems().size()==0){
                  showEmpty();
                }
                if (data.getData()!=null&&data.getData().getItems()!=null&& data.getData().getItems().size()>0) {
                  adapter.addData(data.getData().getItems());
                }
              }else {
                if (data.getData()!=null&&data.getData().getItems()!=null&& data.getData().getItems().size()>0) {
                  adapter.addData(data.getData().getItems());
                }
                refreshLayout.finishLoadMore();
                //判断是否是最后一页
                if (data.getData()==null||data.getData().isLastPage()){
                  adapter.setLastPage(true);
                  refreshLayout.setNoMoreData(adapter.isLastPage());
                }
              }

            } else if (current > 1) {
              // A refused later page ends the load-more and is asked for again next time.
              refreshLayout.finishLoadMore(false);
              // Example: at page 2, load-more requests page 3. If that reply has a non-zero code,
              // currentPage goes back to 2, so the next load-more requests 3 again.
              currentPage = current - 1;
            }
          }
        });
  }


  @Override
  public int getLayoutId() {
    return R.layout.fragment_state_list;
  }

  @Override
  public void initData() {

  }

  @Override
  public void initView() {
    statusLayout = findViewById(R.id.hl_status_hint);
    refreshLayout = findViewById(R.id.rl_status_refresh);
    listView = findViewById(R.id.rv_status_list);
    searchEdit = findViewById(R.id.et_search);
    scanView = findViewById(R.id.iv_scan);
    scanView.setVisibility(View.VISIBLE);
    searchEdit.setHint("请输入企业名称或信用代码或抽样单编号");
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every edit resets to page 1. Non-empty trimmed text starts a request only when it
        // matches the character-class pattern, passes CreditCodeUtil.isCreditCode, or starts with
        // "K360" and is exactly 21 characters. Any other partial input sends nothing, and the list
        // keeps its current rows. Clearing the box reloads the unfiltered list.
        currentPage=1 ;
        if (!TextUtils.isEmpty(s.toString())) {
          if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
              s.toString().trim())) {
            requestCheckResults(currentPage, pageSize, s.toString().trim());
          } else if (CreditCodeUtil.isCreditCode(s.toString().trim()))  {
            requestCheckResults(currentPage, pageSize, s.toString().trim());
          } else if (s.toString().trim().startsWith("K360")&&s.toString().trim().length()==21){
            requestCheckResults(currentPage,pageSize,s.toString().trim());
          }
        } else {
          requestCheckResults(currentPage, pageSize, "");
        }
      }
    });

    // Row taps are routed to onItemClick.
    adapter = new WaitingCheckAdapter(getAttachActivity(),true);
    adapter.setOnItemClickListener(this);
    listView.addItemDecoration(new SpaceItemDecoration(1));
    listView.setAdapter(adapter);

    refreshLayout.setOnRefreshLoadMoreListener(this);

    // 注册 EventBus
    EventBus.getDefault().register(this);

    // The first load uses page 1, size 10 and no search, and the loading layout stays until the
    // callback runs. EventBus is registered just above and unregistered in onDestroy.
    currentPage = 1;
    pageSize = 10;
    showLoading();
    requestCheckResults(currentPage, pageSize, "");
    setOnClickListener(scanView);
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  @Override
  public void onDestroy() {
    // 反注册 EventBus
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    Timber.d("onRefresh");
    // Pull-to-refresh reloads page 1 with the search text, the same filter as load-more.
    currentPage=1;
    requestCheckResults(currentPage,pageSize,searchEdit.getText().toString().trim());
    // The refresh indicator is closed right after the request is sent, without waiting for the
    // reply.
    this.refreshLayout.finishRefresh();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // The pre-increment moves the cursor before sending. From page 1, this requests page 2 and
    // stores 2.
    requestCheckResults(++currentPage,pageSize,searchEdit.getText().toString().trim());
  }

  @SingleClick
  @Override
  public void onClick(View view) {
    if (view == scanView) {
      requestCameraPermission();
    }
  }


  @Override
  public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    // position indexes the adapter's current rows, so the record screen receives the tapped item.
    FoodSampleCheckResultRecordActivity.start(getContext(), adapter.getItem(position));
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReloadEvent(RefreshSampleEvent event) {
    // This uses the same gate as the text watcher, so an event that arrives while the box holds
    // unmatched text sends no request.
    currentPage=1 ;
    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
      requestCheckResults(currentPage, pageSize, "");
    }else{
      if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
          searchEdit.getText().toString().trim())) {
        requestCheckResults(currentPage, pageSize, searchEdit.getText().toString().trim());
      } else if (CreditCodeUtil.isCreditCode(searchEdit.getText().toString().trim()))  {
        requestCheckResults(currentPage, pageSize, searchEdit.getText().toString().trim());
      } else if (searchEdit.getText().toString().trim().startsWith("K360")&&searchEdit.getText().toString().trim().length()==21){
        requestCheckResults(currentPage,pageSize,searchEdit.getText().toString().trim());
      }
    }
  }

  //------------------------------------------------扫描功能代码-----------------------------------------------------
  /**
   * 处理二维码扫描结果
   */

  private void handleScanResult(int resultCode, Intent data) {
    // A cancelled scan or a null intent does nothing. An empty scan string shows the type-error
    // toast. The keys are checked in order: uniscid, then zch, then the two regno prefixes, then
    // the sample URL. The first one found wins, and a result matching none of them is ignored.
    if (resultCode == RESULT_OK && data != null) {
      //获取到扫描内容
      String scanResult = data.getStringExtra("result_string");
      Timber.d("result: %s", scanResult);
      if (!TextUtils.isEmpty(scanResult)) {
        //如果二维码中包含有"uniscid="
        if (scanResult.contains("uniscid=")) {
          // lastIndexOf picks the last occurrence, and the code runs from just after its "=" to
          // the end of the string. For "a=1&uniscid=X", the code is "X", but any trailing text
          // stays attached and is then checked as part of the code. If nothing follows "=", the
          // branch does nothing.
          int index = scanResult.lastIndexOf("uniscid=");
          String subString = scanResult.substring(index);
          int index_ = subString.indexOf("=") + 1;
          if (index_ < subString.length()) {
            subString = subString.substring(index_);
            if (CreditCodeUtil.isCreditCode(subString)) {
              currentPage=1;
              // Setting the text fires the text watcher, which sends the request. A valid credit
              // code always passes the watcher's credit-code check.
              searchEdit.setText(subString);
            } else {
              ToastUtils.show("未识别到正确的信用代码");
            }
          }
        }else if (scanResult.contains("zch=")) {// 证照号扫描结果
          int index = scanResult.lastIndexOf("zch=");
          String substring = scanResult.substring(index);
          int index_ = substring.indexOf("=") + 1;
          if (index_ < substring.length()) {
            substring = substring.substring(index_);
            if (CreditCodeUtil.isCreditCode(substring)) {
              currentPage=1;
              searchEdit.setText(substring);
            } else {
              ToastUtils.show("未识别到正确的信用代码");
            }
          }
        }  else if (scanResult.contains("https://registry.example?regno=")||
            scanResult.contains("http://203.0.113.10?regno=")) {   // 主体码&&扫描结果
          int index = scanResult.lastIndexOf("regno=");
          String subString = scanResult.substring(index);
          int index_ = subString.indexOf("=") + 1;
          if (index_ < subString.length()) {
            subString = subString.substring(index_);
            if (CreditCodeUtil.isCreditCode(subString)) {
              currentPage=1;
              searchEdit.setText(subString);
            } else {
              ToastUtils.show("未识别到正确的主体码");
            }
          }
        } else if (scanResult.contains(AppConfig.SAMPLE_QR_URL)) {   //抽样单编码扫描结果
          // Unlike the other branches, the samplecode query value is not validated here. The
          // watcher then sends it only if it meets one of its patterns, such as the "K360"
          // 21-character form.
          Uri uri = Uri.parse(scanResult);
          String sampleCode = uri.getQueryParameter("samplecode");
          Timber.d("sampleCode：%s", sampleCode);
          currentPage=1;
          searchEdit.setText(sampleCode);
        }
      } else {
        toast("扫描二维码类型错误");
      }
    }
  }
  /**
   * 申请相机权限
   */
  @Permission(Manifest.permission.CAMERA)
  private void requestCameraPermission() {
    ((BaseActivity) getContext()).startActivityForResult(new Intent(getAttachActivity(), CaptureActivity.class), (resultCode, data) -> handleScanResult(resultCode, data));
  }

  @Override
  public boolean isStatusBarEnabled() {
    // Returns the opposite of the base class's choice.
    return !super.isStatusBarEnabled();
  }

  @Override
  public void showComplete() {
    // This override and the ones below forward to StatusAction's defaults, which act on the layout
    // returned by getStatusLayout.
    StatusAction.super.showComplete();
  }

  @Override
  public void showError(StatusLayout.OnRetryListener d) {
    StatusAction.super.showError(d);
  }

  @Override
  public void showEmpty() {
    StatusAction.super.showEmpty();
  }

  @Override
  public void showLayout(Drawable d, CharSequence c, StatusLayout.OnRetryListener h) {
    StatusAction.super.showLayout(d, c, h);
  }

  @Override
  public void showLoading() {
    StatusAction.super.showLoading();
  }

  @Override
  public void showLoading(int i) {
    StatusAction.super.showLoading(i);
  }

  @Override
  public void showLayout(int i, int i1, StatusLayout.OnRetryListener h) {
    StatusAction.super.showLayout(i, i1, h);
  }
}

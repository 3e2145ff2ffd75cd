/*
 * Shows a paged list of food check results for the signed-in enterprise, under a header with three
 * summary counts. Every full load first fetches the summary counts and then, from that request's
 * success callback, fetches the list page held in `pageNo` with the current search text. Paging
 * state lives in `pageNo` and `pageSize`, which the refresh, load-more, search, scan and event
 * handlers all change before they reload. Delete and refresh requests arrive as EventBus events,
 * so the fragment registers in `initView` and unregisters in `onDestroy`.
 */
package app.ui.fragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import common.toast.ToastUtils;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.http.api.CheckResultDataBeanApi;
import com.talneno.cy.http.api.DeleteSampleDataApi;
import com.talneno.cy.http.api.FoodCheckResultListBeanApi;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.http.model.HttpListData;
import com.talneno.cy.ui.activity.FoodSampleRecordCheckInfoActivity;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import app.action.StatusAction;
import app.aop.Permission;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.event.DeleteSampleEvent;
import app.event.RefreshSampleEvent;
import app.manager.CacheManager;
import app.ui.adapter.SampleAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.TipDialog;
import app.widget.SpaceItemDecoration;
import app.base.BaseListAdapter;
import lib.base.BaseDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntCheckResultListFragment extends BaseAppFragment<BaseActivity>
    implements OnRefreshLoadMoreListener,
        StatusAction,
        BaseListAdapter.OnItemClickListener {

  private StatusLayout statusLayout;
  private SmartRefreshLayout refreshLayout;
  private WrapRecyclerView recyclerView;
  private LinearLayout headerLayout;
  private EditText searchEdit;
  private ImageView scanView;
  private SampleAdapter adapter;
  /**
   * 1-based page number sent as `current`; it is set before each load and rolled back when a later
   * page is refused.
   */
  private int pageNo;
  private int pageSize;
  private UserInfoApi.UserBean userBean;
  /**
   * Name taken from the default enterprise entry; it is given to the adapter and sent as
   * `deleteBy` when a sample is deleted, and may stay null.
   */
  private String entName;
  private UserInfoApi.UserBean.EntInfoVo entInfo;

  public static EntCheckResultListFragment newInstance() {
    return new EntCheckResultListFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_state_list;
  }

  @Override
  public void initView() {
    statusLayout = findViewById(R.id.hl_status_hint);
    refreshLayout = findViewById(R.id.rl_status_refresh);
    recyclerView = findViewById(R.id.rv_status_list);
    searchEdit = findViewById(R.id.et_search);
    scanView = findViewById(R.id.iv_scan);
    scanView.setVisibility(View.VISIBLE);
    searchEdit.setHint("请输入企业名称或信用代码或抽样单编号");
    searchEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            // Every edit resets paging to page 1, even when the text matches none of the branches
            // below and no request is made.
            pageNo = 1;
            if (!TextUtils.isEmpty(s.toString())) {
              // Text containing any character from the listed Unicode ranges is sent as a name
              // search; the other branches handle credit codes and 21-character sample numbers
              // with the fixed prefix.
              if (ReUtil.contains(
                  "[\u2E80-\u2EFF\u2F00-\u2FDF\u31C0-\u31EF\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF\uD840\uDC00-\uD869\uDEDF\uD869\uDF00-\uD86D\uDF3F\uD86D\uDF40-\uD86E\uDC1F\uD86E\uDC20-\uD873\uDEAF\uD87E\uDC00-\uD87E\uDE1F]",
                  s.toString())) {
                loadFoodCheckResultList(pageNo, pageSize, s.toString());
              } else if (CreditCodeUtil.isCreditCode(s.toString())) {
                loadFoodCheckResultList(pageNo, pageSize, s.toString());
              } else if (s.toString().trim().startsWith("K360")
                  && s.toString().trim().length() == 21) {
                loadFoodCheckResultList(pageNo, pageSize, s.toString());
              }
            } else {
              // Clearing the box reloads page 1 with no filter, so the full list comes back.
              loadFoodCheckResultList(pageNo, pageSize, "");
            }
          }
        });

    refreshLayout.setOnRefreshLoadMoreListener(this);
    EventBus.getDefault().register(this);
    setOnClickListener(scanView);
    // The cached user decides `entName`; if several entries carry default flag "1", the last one
    // in the list wins.
    userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
    if (userBean != null
        && userBean.getEntInfoVoList() != null
        && userBean.getEntInfoVoList().size() != 0) {
      for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
        if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
          entInfo = userBean.getEntInfoVoList().get(i);
        }
      }
    }
    if (entInfo != null) {
      // Job type "1" uses the director field; otherwise only employee identity "1" or "2" supplies
      // the entry name, and any other case leaves `entName` null.
      if (entInfo.getJobType().equals("1")) {
        entName = entInfo.getDirector();
      } else if (entInfo.getEmployeeIdentity().equals("1")
          || entInfo.getEmployeeIdentity().equals("2")) {
        entName = entInfo.getName();
      }
    }
    adapter = new SampleAdapter(getAttachActivity(), entName);
    adapter.setOnItemClickListener(this);

    recyclerView.addItemDecoration(new SpaceItemDecoration(1));

    recyclerView.setAdapter(adapter);

    // The header view is kept so the summary callback can fill its three count fields later.
    headerLayout = recyclerView.addHeaderView(R.layout.header_food_check_data);
    // Paging must be set before `loadCheckResultData`, because its success callback reads `pageNo`
    // and `pageSize` to load the first list page.
    pageNo = 1;
    pageSize = 10;
    showLoading();
    loadCheckResultData("");
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  @Override
  public void initData() {}

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    Timber.d("onRefresh");

    // A pull-down restarts at page 1; the summary request then reloads page 1, which clears the
    // adapter.
    pageNo = 1;
    loadCheckResultData("");
    this.refreshLayout.finishRefresh();
  }

  @Override
  public boolean isStatusBarEnabled() {
    return !super.isStatusBarEnabled();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Load-more also refetches the summary counts; for example, with `pageNo` at 1 it becomes 2,
    // and the list request then sends `current` 2 and appends.
    pageNo = pageNo + 1;
    loadCheckResultData("");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteSampleEvent(DeleteSampleEvent event) {
    // Deletion runs only after the user confirms; the request uses the event's id and the
    // fragment's `entName`.
    new ConfirmDialog.Builder(getAttachActivity())
        .setTitle("提示")
        .setMessage("确定要删除该抽样数据吗？")
        .setConfirm(getString(R.string.common_confirm))
        .setCancel(getString(R.string.common_cancel))
        .setListener(
            new ConfirmDialog.SelectDialogListener() {

              @Override
              public void onConfirm(BaseDialog dialog) {
                deleteSampleData(event.id, entName, event.position);
              }

              @Override
              public void onCancel(BaseDialog dialog) {}
            })
        .show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(RefreshSampleEvent event) {
    // An external refresh event reloads the counts and then page 1.
    pageNo = 1;
    loadCheckResultData("");
  }

  /**
   * 删除数据
   */
  private void deleteSampleData(String id, String deleteBy, int position) {
    // Request body carries the sample id and the deleting user's name; a failed JSON build skips
    // the request entirely.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", id);
      jsonObject.put("deleteBy", deleteBy);
      EasyHttp.post(this).api(new DeleteSampleDataApi()).json(jsonObject.toString())
          .request(
              new HttpCallback<HttpData<DeleteSampleDataApi.DataBean>>(this) {

                @Override
                public void onFail(Exception e) {
                  super.onFail(e);
                  hideDialog();

                  new TipDialog.Builder(getContext())
                      .setIcon(R.drawable.tips_error_ic)
                      .setMessage("删除失败")
                      .show();
                }

                @Override
                public void onStart(Call call) {
                  // The blocking dialog opened here is closed in both `onFail` and `onSucceed`.
                  showDialog();
                }

                @Override
                public void onSucceed(HttpData<DeleteSampleDataApi.DataBean> result) {
                  hideDialog();
                  if (result.getCode() == 0) {
                    new TipDialog.Builder(getContext())
                        .setIcon(R.drawable.tips_finish_ic)
                        .setMessage("删除成功")
                        .show();
                    // After a successful delete the list is rebuilt from page 1 so positions stay
                    // consistent.
                    pageNo = 1;
                    loadCheckResultData("");
                  } else {
                    new TipDialog.Builder(getContext())
                        .setIcon(R.drawable.tips_error_ic)
                        .setMessage("删除失败")
                        .show();
                  }
                }
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载审核区数据
   */
  private void loadCheckResultData(String entName) {
    // The summary body always carries `modeType` "sh" and adds `entName` only when it is
    // non-empty; callers shown here pass an empty string, so no name is sent.
    JSONObject jSONObject = new JSONObject();
    try {
      if (!TextUtils.isEmpty(entName)) {
        jSONObject.put("entName", entName);
      }
      jSONObject.put("modeType", "sh");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    EasyHttp.post(this).api(new CheckResultDataBeanApi()).json(jSONObject.toString())
        .request(
            new HttpCallback<HttpData<CheckResultDataBeanApi.RowBean>>(this) {
              @Override
              public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                showError(
                    layout -> {
                      showLoading();
                      loadCheckResultData(entName);
                    });
              }

              @Override
              public void onStart(Call call) {}

              @Override
              public void onSucceed(HttpData<CheckResultDataBeanApi.RowBean> result) {
                // Counts update only for code 0, but the list load below runs for any code the
                // callback receives.
                if (result.getCode() == 0) {
                  TextView negativeTextView =
                      (TextView) headerLayout.findViewById(R.id.tv_negative_num);
                  TextView posititveTextView =
                      (TextView) headerLayout.findViewById(R.id.tv_positive_num);
                  TextView waitCheckTextView =
                      (TextView) headerLayout.findViewById(R.id.tv_wait_check_num);

                  negativeTextView.setText(result.getData().negative);
                  posititveTextView.setText(result.getData().positive);
                  waitCheckTextView.setText(result.getData().notChecked);
                }

                // The list filter comes from the trimmed search box, so a refresh keeps the
                // current search.
                loadFoodCheckResultList(pageNo, pageSize, searchEdit.getText().toString().trim());
              }
            });
  }

  /**
   * 加载食品快检模式数据列表数据
   */
  private void loadFoodCheckResultList(int pageIndex, int pageSize, String entName) {
    // The body has the form `{"param":{"entName":...},"current":n,"size":m}`; `entName` is left
    // out when empty or null.
    JSONObject jsonObject = new JSONObject();
    JSONObject jsonObject1 = new JSONObject();
    try {
      if (!TextUtils.isEmpty(entName)) {
        jsonObject1.put("entName", entName);
      }
      jsonObject.put("param", jsonObject1);
      jsonObject.put("current", pageIndex);
      jsonObject.put("size", pageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    EasyHttp.post(this)
                .api(new FoodCheckResultListBeanApi())
                .json(jsonObject.toString())
        .request(
            new HttpCallback<HttpListData<FoodCheckResultListBeanApi.RowBean>>(this) {

              @Override
              public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                showError(
                    layout -> {
                      // The retry reuses the failed page number and size, and takes the filter
                      // from the search box at the time of the retry.
                      retry(pageIndex, pageSize, layout);
                    });
              }

              @Override
              public void onStart(Call call) {}

              @Override
              public void onSucceed(HttpListData<FoodCheckResultListBeanApi.RowBean> result) {
                showComplete();
                if (result.getCode() == 0) {
                  // Page 1 replaces the adapter contents and clears the no-more-data state before
                  // anything is added, so an empty result shows the empty view rather than stale
                  // rows.
                  if (pageIndex == 1) {
                    adapter.clearData();
                    adapter.setLastPage(false);
                    refreshLayout.setNoMoreData(false);
                    if (result.getData() == null
                        || result.getData().getItems() == null
                        || result.getData().getItems().size() == 0) {
                      showEmpty();
                    }
                    if (result.getData() != null
                        && result.getData().getItems() != null
                        && result.getData().getItems().size() > 0) {
                      adapter.addData(result.getData().getItems());
                    }
                  } else {
                    // Later pages append, then end the load-more animation; a missing data object
                    // also counts as the last page.
                    if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                      adapter.addData(result.getData().getItems());
                    }
                    refreshLayout.finishLoadMore();
                    if (result.getData() == null || result.getData().isLastPage()) {
                      adapter.setLastPage(true);
                      refreshLayout.setNoMoreData(adapter.isLastPage());
                    }
                  }
                } else if (pageIndex > 1) {
                  // A refused later page ends the load-more and is asked for again next time.
                  refreshLayout.finishLoadMore(false);
                  // With `pageIndex` 3 refused, `pageNo` becomes 2, so the next load-more computes
                  // 3 again.
                  pageNo = pageIndex - 1;
                }
              }

              private void retry(int pageIndex, int pageSize, StatusLayout layout) {
                showLoading();
                // An empty search box sends null, which the body builder treats the same as an
                // empty name.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                  loadFoodCheckResultList(pageIndex, pageSize, searchEdit.getText().toString().trim());
                } else {
                  loadFoodCheckResultList(pageIndex, pageSize, null);
                }
              }
            });
  }

  @Override
  public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    // Tapping a row opens the detail screen with that row's item from the adapter.
    FoodSampleRecordCheckInfoActivity.start(getContext(), adapter.getItem(position));
  }

  @SingleClick
  @Override
  public void onClick(View view) {
    if (view == this.scanView) {
      // Only the scan icon is handled; `@SingleClick` on this method guards it against repeated
      // taps.
      requestCameraPermission();
    }
  }

  @Permission("android.permission.CAMERA")
  private void requestCameraPermission() {
    ((BaseActivity) getContext())
        .startActivityForResult(
            new Intent(getAttachActivity(), CaptureActivity.class),
            (resultCode, data) -> {
              handleScanResult(resultCode, data);
            });
  }

  /**
   * 解析扫码结果，提取信用代码、主体码或抽样单编号填入搜索框
   */
  private void handleScanResult(int resultCode, Intent data) {

    // Cancelled scans and scans with no data are ignored silently.
    if (resultCode == Activity.RESULT_OK && data != null) {
      String result = data.getStringExtra("result_string");
      Timber.d("result: %s", result);
      if (!TextUtils.isEmpty(result)) {
        if (result.contains("uniscid=")) {
          // The value is cut from the last `uniscid=` to the end of the text; for example,
          // "a?uniscid=XYZ" gives "XYZ", which is then checked as a credit code.
          String startStr = result.substring(result.lastIndexOf("uniscid="));
          int start = startStr.indexOf("=") + 1;
          // A key with nothing after `=` yields no search and no message.
          if (start < startStr.length()) {
            String temp = startStr.substring(start);
            if (CreditCodeUtil.isCreditCode(temp)) {
              pageNo = 1;
              // Setting the text fires the TextWatcher, which resets paging and runs the
              // credit-code search, so no load is started here.
              searchEdit.setText(temp);
            } else {
              ToastUtils.show("未识别到正确的信用代码");
            }
          }
        } else if (result.contains("zch=")) {
          // The `zch=` key is handled the same way as `uniscid=`, and its value must also pass the
          // credit-code check.
          String startStr = result.substring(result.lastIndexOf("zch="));
          int start = startStr.indexOf("=") + 1;
          if (start < startStr.length()) {
            String temp = startStr.substring(start);
            if (CreditCodeUtil.isCreditCode(temp)) {
              pageNo = 1;
              searchEdit.setText(temp);
            } else {
              ToastUtils.show("未识别到正确的信用代码");
            }
          }
        } else if (result.contains("https://portal.example?regno=")
            || result.contains("http://203.0.113.21?regno=")) {
          // This branch matches two fixed link prefixes and takes the value after the last
          // `regno=`, which must also pass the credit-code check.
          String startStr = result.substring(result.lastIndexOf("regno="));
          int start = startStr.indexOf("=") + 1;
          if (start < startStr.length()) {
            String temp = startStr.substring(start);
            if (CreditCodeUtil.isCreditCode(temp)) {
              pageNo = 1;
              searchEdit.setText(temp);
            } else {
              ToastUtils.show("未识别到正确的主体码");
            }
          }
        } else if (result.contains(AppConfig.SAMPLE_QR_URL)) {
          // Sample links are parsed as URIs and only the `samplecode` query value is used; it goes
          // into the search box, where the TextWatcher applies its sample-number rule.
          Uri uri = Uri.parse(result);
          String sampleCode = uri.getQueryParameter("samplecode");
          Timber.d("sampleCode：%s", sampleCode);
          pageNo = 1;
          searchEdit.setText(sampleCode);
        }
      } else {
        // An empty scan string shows this toast; unrecognised non-empty strings change nothing.
        toast("扫描二维码类型错误");
      }
    }
  }
}

/*
 * Shows a paged, searchable list of enterprises fetched through EntCheckListBeanApi, sent with the
 * device's position when one is known, and lets the user start a food sampling record for one of
 * them. initData asks for the fine-location permission; when it is granted, a one-shot AMap fix is
 * taken and its listener requests the first page, while a denial or a failed fix requests it
 * without coordinates. requestEntChecks is the single route to the server: pull-to-refresh,
 * load-more, search edits and error retries all call it, and its callback fills the adapter and
 * updates the refresh layout. All these paths share the pageIndex field and the stored longitude
 * and latitude, and onDestroy releases the location client.
 */
package app.ui.fragment;

import lib.base.BaseDialog;
import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import timber.log.Timber;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.StatusAction;
import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.ui.adapter.EntCheckAdapter;
import app.ui.dialog.ConfirmDialog;
import app.widget.SpaceItemDecoration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talneno.cy.R;
import com.talneno.cy.http.api.EntCheckListBeanApi;
import com.talneno.cy.http.model.HttpListData;
import com.talneno.cy.ui.activity.FoodSampleQuickRecordActivity;
import com.talneno.cy.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class FoodSampleEntListFragment extends BaseAppFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction, BaseListAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EditText searchEdit;
    private ImageView scanIcon;
    private FloatingActionButton addButton;
    private EntCheckAdapter adapter;
    /**
     * Created by initLocation and released by destroyLocationClient; it stays null until the
     * permission is granted.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Kept so startLocation can apply the same options again before each start.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Stays 0 until a fix succeeds; requestEntChecks treats 0 as "no position" and leaves the
     * coordinates out of the request.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * pageIndex is the last page requested (1-based) and is shared by refresh, load-more, search
     * and the request callback; pageSize is set to 10 in initData.
     */
    private int pageIndex, pageSize, pageTotal;

    /**
     * The options ask for a single fix, so each startLocation leads to one call here, and every
     * branch requests the current page exactly once.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                //errCode等于0代表定位成功，其他的为定位失败
                Timber.d(location.getErrorInfo());
                if (location.getErrorCode() == 0) {
                    Timber.d("定位成功\n");
                    Timber.d("定位类型: %s", location.getLocationType() + "\n");
                    Timber.d("经    度    : %s", location.getLongitude() + "\n");
                    Timber.d("纬    度    : %s", location.getLatitude() + "\n");
                    Timber.d("精    度    : %s", location.getAccuracy() + "米" + "\n");
                    Timber.d("提供者    : %s", location.getProvider() + "\n");

                    Timber.d("速    度    : %s", location.getSpeed() + "米/秒" + "\n");
                    Timber.d("角    度    : %s", location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    Timber.d("星    数    : %s", location.getSatellites() + "\n");
                    Timber.d("国    家    : %s", location.getCountry() + "\n");
                    Timber.d("省            : %s", location.getProvince() + "\n");
                    Timber.d("市            : %s", location.getCity() + "\n");
                    Timber.d("城市编码 : %s", location.getCityCode() + "\n");
                    Timber.d("区            : %s", location.getDistrict() + "\n");
                    Timber.d("区域 码   : %s", location.getAdCode() + "\n");
                    Timber.d("地    址    : %s", location.getAddress() + "\n");
                    Timber.d("兴趣点    : %s", location.getPoiName() + "\n");
                    // Stored so that later refreshes, load-mores and searches reuse this position
                    // without waiting for another fix.
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    requestEntChecks(pageIndex, pageSize, "", longitude, latitude);
                } else {
                    //定位失败
                    Timber.d("定位失败\n");
                    Timber.d("错误码: %s", location.getErrorCode() + "\n");
                    Timber.d("错误信息: %s", location.getErrorInfo() + "\n");
                    Timber.d("错误描述: %s", location.getLocationDetail() + "\n");
                    // Passing 0 for both coordinates makes requestEntChecks omit them, so the list
                    // loads without a position; the stored fields keep their earlier values.
                    requestEntChecks(pageIndex, pageSize, "", 0, 0);
                }
            } else {
                Timber.d("定位失败");
                requestEntChecks(pageIndex, pageSize, "", 0, 0);
            }
        }
    };

    /**
     * Nulling the fields makes a second call a no-op, so onDestroy can run this whatever state the
     * client is in.
     */
    private void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Builds a body such as
     * {"longitude":116.4,"latitude":39.9,"param":{"search":"abc"},"current":2,"size":10}; a null
     * or empty search leaves param as {}. The callback reads the pageIndex, lon and lat captured
     * here, not the fields, so a reply is handled for the page it asked for even if the fields
     * have changed meanwhile.
     */
    private void requestEntChecks(int pageIndex, int pageSize, String search, double lon, double lat) {
        JSONObject inparams = new JSONObject();
        JSONObject object1 = new JSONObject();
        try {
            if (!TextUtils.isEmpty(search)) {
                object1.put("search", search);
            }
            // Both values must be strictly positive, so the 0, 0 used for "no fix" sends no
            // coordinates at all.
            if (lon > 0 && lat > 0) {
                inparams.put("longitude", lon);
                inparams.put("latitude", lat);
            }
            inparams.put("param", object1);
            inparams.put("current", pageIndex);
            inparams.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new EntCheckListBeanApi()).json(inparams.toString()).request(new HttpCallback<HttpListData<EntCheckListBeanApi.RowBean>>(this) {


            @Override
            public void onSucceed(HttpListData<EntCheckListBeanApi.RowBean> result) {
                showComplete();
                // A nonzero code on page 1 changes nothing in the list; only later pages get the
                // rollback below.
                if (result.getCode() == 0) {
                    // Page 1 replaces the list: old rows are cleared and the "no more data" flags
                    // are reset, so load-more works again after a new search or refresh.
                    if (pageIndex == 1) {
                        adapter.clearData();
                        adapter.setLastPage(false);
                        refreshLayout.setNoMoreData(false);
                        if(result.getData()==null||result.getData().getItems()==null||result.getData().getItems().size()==0){
                            showEmpty();
                        }
                        if (result.getData()!=null&&result.getData().getItems()!=null&&result.getData().getItems().size() > 0)
                            adapter.addData(result.getData().getItems());
                    } else {
                        if(result.getData()!=null&&result.getData().getItems()!=null&&result.getData().getItems().size() > 0)
                        adapter.addData(result.getData().getItems());
                        refreshLayout.finishLoadMore();
                        // The last page is reached when the server sends no data or flags
                        // isLastPage; load-more is then switched off until page 1 is loaded again.
                        if (result.getData() == null || result.getData().isLastPage()) {
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }
                    }

                } else if (pageIndex > 1) {
                    // A refused later page ends the load-more and is asked for again next time.
                    refreshLayout.finishLoadMore(false);
                    // Example: onLoadMore moved the field from 2 to 3; a refusal puts it back to
                    // 2, so the next load-more requests page 3 again.
                    FoodSampleEntListFragment.this.pageIndex = pageIndex - 1;
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // A failed later page ends the load-more; the retry below asks for it again.
                if (pageIndex > 1) {
                    refreshLayout.finishLoadMore(false);
                }
                // The retry reads the search box at the moment it is tapped but reuses the
                // captured page and coordinates; an empty box sends null, which is treated like an
                // empty search.
                showError(layout -> {
                    showLoading();
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        requestEntChecks(pageIndex, pageSize, searchEdit.getText().toString(), lon, lat);
                    } else {
                        requestEntChecks(pageIndex, pageSize, null, lon, lat);
                    }
                });
            }

            @Override
            public void onStart(Call call) {

            }
        });
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // The options give one high-accuracy fix with address data; the interval is set as well,
        // though a one-shot fix is requested.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为高精度模式
         */
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /**
         * 设置是否优先返回GPS定位结果
         */
        locationOption.setGpsFirst(false);
        /**
         * 设置网络请求超时时间
         */
        locationOption.setHttpTimeOut(30000);
        /**
         * 设置定位间隔,单位毫秒
         */
        locationOption.setInterval(2000);
        /**
         * 设置是否返回地址信息
         */
        locationOption.setNeedAddress(true);
        /**
         * 设置是否只定位一次
         */
        locationOption.setOnceLocation(true);
        //开启缓存机制
        locationOption.setLocationCacheEnable(true);
        /*
         * 设置定位协议为HTTP
         */
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        /*
         * 设置是否开启传感器返回 true 开启，false 关闭  setSensorEnable();
         */
        locationOption.setSensorEnable(false);
        /*
         * 设置是否扫描wifi进行辅助定位  setWifiScan();
         */
        locationOption.setWifiScan(true);
        /*
         * 设置是否取lastLocation信息 即单次定位 是否取上次的缓存信息定位 setOnceLocationLatest();
         */
        locationOption.setOnceLocationLatest(false);
        /*
         * 设置返回值得语言类型  setGeoLanguage();
         */
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        return locationOption;
    }

    /**
     * If the constructor throws, locationClient stays null; the following startLocation call then
     * fails inside its own try and the exception is only printed.
     */
    private void initLocation() {
        Timber.d("initLocation...");
        //初始化client
        try {
            locationClient = new AMapLocationClient(getContext());
            locationOption = createLocationOption();
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FoodSampleEntListFragment newInstance() {
        return new FoodSampleEntListFragment();
    }


    private void startLocation() {
        Timber.d("startLocation...");
        try {
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_float_button_list;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        addButton = findViewById(R.id.fl_add);
        searchEdit = findViewById(R.id.et_search);
        scanIcon = findViewById(R.id.iv_scan);
        // Hidden, and nothing in this screen attaches a handler to it.
        scanIcon.setVisibility(View.GONE);
        searchEdit.setHint("请输入企业名称或信用代码");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts paging at page 1, so the reply replaces the list instead of
                // appending to it.
                pageIndex = 1;
                if (!TextUtils.isEmpty(s.toString())) {
                    // Text that contains any character from this class is sent at once as a name
                    // search; other text is sent only when CreditCodeUtil accepts the whole string
                    // as a credit code, so a partly typed code sends no request.
                    if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]", s.toString())) {
                        requestEntChecks(pageIndex, pageSize, s.toString(), longitude, latitude);
                    } else {
                        if (CreditCodeUtil.isCreditCode(s.toString())) {
                            requestEntChecks(pageIndex, pageSize, s.toString(), longitude, latitude);
                        }
                    }
                } else {
                    // Clearing the box requests the unfiltered first page again.
                    requestEntChecks(pageIndex, pageSize, "", longitude, latitude);
                }

            }
        });
        setOnClickListener(addButton);
        adapter = new EntCheckAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // 同意高德定位的隐私政策
        AMapLocationClient.updatePrivacyShow(getContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getContext(), true);
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        // The loading state stays until a request callback calls showComplete, whichever of the
        // location or permission branches below issues the request.
        showLoading();
        if (XXPermissions.isGranted(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            initLocation();
            startLocation();
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // With only part of the permission granted, no fix is tried and the
                            // list loads without coordinates.
                            if (all) {
                                initLocation();
                                startLocation();
                            } else {
                                requestEntChecks(pageIndex, pageSize, "", longitude, latitude);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial only adds a toast; the list still loads, without
                            // coordinates.
                            if (never) {
                                toast("定位被永久拒绝授权");
                            }
                            requestEntChecks(pageIndex, pageSize, "", longitude, latitude);
                        }
                    });
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // A pull to refresh restarts at page 1 with the search in the box.
        pageIndex = 1;
        requestEntChecks(pageIndex, pageSize, searchEdit.getText().toString(), longitude, latitude);
        // The refresh indicator is closed right away, before the reply comes; the status layout
        // and the callback show the result.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request; if the server refuses it, the callback
        // moves it back.
        pageIndex += 1;
        requestEntChecks(pageIndex, pageSize, searchEdit.getText().toString(), longitude, latitude);

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onClick(View view) {
        // Only the add button is registered for clicks, in initView; it opens a blank record,
        // while a list item opens one filled with that enterprise.
        if (view == addButton) {
            FoodSampleQuickRecordActivity.start(getContext());
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position is captured at click time and read from the adapter only when the user
        // confirms.
        new ConfirmDialog.Builder(getAttachActivity())
                .setTitle("提示")
                .setMessage("确定对该企业食品进行抽样吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new ConfirmDialog.SelectDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Passes the chosen row, so the record screen starts with this
                        // enterprise's details.
                        FoodSampleQuickRecordActivity.startWithEntInfo(getContext(), adapter.getItem(position));
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // Releases the location client before the base class tears down the fragment, so no
        // location callback is kept alive through the listener field.
        destroyLocationClient();
        super.onDestroy();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting for this fragment.
        return !super.isStatusBarEnabled();
    }
}

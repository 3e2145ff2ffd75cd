/*
 * Builds a four-column grid of function entries for the user's default entity, which it reads from
 * cached user data. It picks a bundled JSON asset by entity type and keeps only entries whose tab
 * is 3 and whose funShow is true. initData fills funRecyclerView, which initView assigns. If no
 * default entity is found, it shows the error layout, and that layout's retry logs out. A tapped
 * entry passes its tab and function id to ActivityUtils.transitionAnimation.
 */
package app.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.StatusAction;
import app.base.BaseAppFragment;
import app.manager.CacheManager;
import app.ui.adapter.TabFunAdapter;
import app.util.ActivityUtils;
import app.util.StreamUtils;

import com.hjq.bar.TitleBar;
import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;
import com.talneno.cy.ui.bean.TabFunListBean;
import com.talneno.cy.widget.StatusLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public final class TabListFragment extends BaseAppFragment<MainActivity> implements StatusAction, TabFunAdapter.OnFunClickListener {
    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private TabFunAdapter adapter;
    private RecyclerView funRecyclerView;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    private List<TabFunListBean.TabFunBean> funList;
    private int entType;

    public static TabListFragment newInstance() {
        return new TabListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_list_fragment;
    }

    @Override
    public void initData() {
        // The loop does not break, so if several entries have flag "1", the last one becomes
        // entInfoVo.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        //查找默认主体
        if (userBean != null) {
            if (userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
                for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                    if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                        entInfoVo = userBean.getEntInfoVoList().get(i);

                    }
                }
            }
        }
        if (entInfoVo == null)
        {
            // The retry handler is logout, and the early return leaves the grid unbuilt.
            showError(this::logout);
            return;
        }
        entType =Integer.valueOf(entInfoVo.getEntType());
        funList = new ArrayList<>();
        String api ="";
        try {
            // Entity types 1, 2 and 3 each select one asset file name.
            switch (entType) {
                case 1:
                    api = "sc_fun_list.json";
                    break;
                case 2:
                    api = "lt_fun_list.json";
                    break;
                case 3:
                    api = "cy_fun_list.json";
                    break;
                default:

                    break;

            }
            // An IOException from opening or reading the asset is only printed. funList then stays
            // empty, and the method returns at the size check below.
            InputStream is =getAttachActivity().getAssets().open(api);
            String jsondata = StreamUtils.readString(is);
            TabFunListBean bean = new Gson().fromJson(jsondata, TabFunListBean.class);
            if (bean!=null&&bean.getData()!=null) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    TabFunListBean.TabFunBean tabFunBean = bean.getData().get(i);
                    if (tabFunBean.getTab() == 3&&tabFunBean.getFunShow()) {
                       funList.add(tabFunBean);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        // An empty list leaves the recycler view with no adapter and no layout manager.
        if (funList==null ||funList.size()<=0 ){
            return;
        }
        adapter = new TabFunAdapter(getAttachActivity(), funList);
        adapter.setListener(this);
        // Title items span all 4 columns, so they take a full row, and every other entry takes one
        // cell. A title followed by 5 entries lays out as a header row, a row of 4 and a row of 1.
        GridLayoutManager manager = new GridLayoutManager(getAttachActivity(), 4);
        manager.setSpanSizeLookup((new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                return funList.get(i).getItemType().equals("title") ? 4 : 1;
            }
        }));
        funRecyclerView.setLayoutManager(manager);
        funRecyclerView.setAdapter(adapter);

    }

    @Override
    public void initView() {
      statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_tab_title);
        funRecyclerView = findViewById(R.id.rv_fun_list);
        titleBar.setTitle("管理");
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onFunClick(TabFunListBean.TabFunBean funBean,int pos ) {

        ActivityUtils.transitionAnimation(getAttachActivity(), funBean.getTab(),funBean.getFunId()
        );
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }


    /**
     * 注销
     */
    private void logout(StatusLayout statusLayout) {
        // Clears the global user and the cached login and user entries, opens the login screen,
        // and finishes the host so Back cannot return to it.
        AppApplication.setUserBean(null);
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
        startActivity(GsyLoginActivity.class);
        // 销毁当前界面
        getAttachActivity().finish();

    }
}

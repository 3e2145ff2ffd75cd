/*
 * Builds the function grid for a tab from the user bean cached under "USER_BEAN". initData picks
 * the entity whose default flag is "1", chooses a bundled JSON asset by that entity's type, parses
 * it with Gson and keeps only entries for tab 2 that are marked shown. The kept list feeds a
 * TabFunAdapter in a four-column grid, and taps on an entry hand its tab and function id to
 * ActivityUtils.transitionAnimation. When no default entity is found, an error state is shown
 * whose retry clears the cached login data and returns to the login screen.
 */
package app.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;
import com.talneno.cy.ui.bean.TabFunListBean;
import com.talneno.cy.widget.StatusLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.action.StatusAction;
import app.base.BaseAppFragment;
import app.manager.CacheManager;
import app.ui.adapter.TabFunAdapter;
import app.util.ActivityUtils;
import app.util.StreamUtils;
import com.google.gson.Gson;

public final class TabListFragment2 extends BaseAppFragment<MainActivity> implements StatusAction, TabFunAdapter.OnFunClickListener {
    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private RecyclerView funList;
    private TabFunAdapter funAdapter;
    private List<TabFunListBean.TabFunBean> tabFuns;


    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private int entType;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_tab_title);
        funList = findViewById(R.id.rv_fun_list);
        titleBar.setTitle("进销存");
    }

    @Override
    public void initData() {

        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        // Every entry is checked without breaking, so if several carry default flag "1" the last
        // one wins; a null or empty list leaves entInfo null.
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    this.entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        // Without a default entity nothing can be loaded, so the retry action is a full logout
        // rather than another attempt.
        if (entInfo == null) {
            showError(new StatusLayout.OnRetryListener() {
                @Override
                public void onRetry(StatusLayout layout) {
                    logout(layout);
                }
            });
            return;
        }

        tabFuns = new ArrayList<>();
        // 按企业类型读取功能列表
        String assetFileName = "";
        // Entity types 1, 2 and 3 each select their own asset; for any other value the file name
        // stays empty.
        entType = Integer.valueOf(entInfo.getEntType());
        switch (entType) {
            case 1:
                assetFileName = "sc_fun_list.json";

                break;
            case 2:
                assetFileName = "lt_fun_list.json";

                break;
            case 3:
                assetFileName = "cy_fun_list.json";
                break;
        }
        try {
            String assetValue = StreamUtils.readString(getContext().getAssets().open(assetFileName));
            TabFunListBean tabFunListBean = new Gson().fromJson(assetValue, TabFunListBean.class);
            if (tabFunListBean != null && tabFunListBean.getData() != null) {
                for (int i = 0; i < tabFunListBean.getData().size(); i++) {
                    TabFunListBean.TabFunBean tabFunBean = tabFunListBean.getData().get(i);
                    // Only entries for tab 2 with their show flag set are kept, in the order they
                    // appear in the asset.
                    if (tabFunBean.getTab() == 2 && tabFunBean.getFunShow()) {
                        tabFuns.add(tabFunBean);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter and layout manager are attached only when at least one entry survived the
        // filter; otherwise the list is left without an adapter.
        if (tabFuns != null && tabFuns.size() > 0) {
            funAdapter = new TabFunAdapter(getContext(), tabFuns);
            funAdapter.setListener(this);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Items of type "title" take all four spans and so fill a row alone, others
                    // take one; a title followed by five items lays out as a header row, a row of
                    // four and a row holding one.
                    return tabFuns.get(position).getItemType().equals("title") ? 4 : 1;
                }
            });
            funList.setLayoutManager(manager);
            funList.setAdapter(funAdapter);
        }
    }

    @Override
    public void onFunClick(TabFunListBean.TabFunBean tabFunBean, int flag) {
        // The flag argument is not used; only the entry's tab and function id are passed on.
        ActivityUtils.transitionAnimation(getContext(), tabFunBean.getTab(), tabFunBean.getFunId());
    }

    /**
     * Clears the in-memory user bean and both cached beans before opening login and finishing the
     * host activity; the layout argument is not used.
     */
    private void logout(StatusLayout layout) {
        AppApplication.setUserBean(null);
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
        startActivity(GsyLoginActivity.class);
        getActivity().finish();
    }

    public static TabListFragment2 newInstance() {
        return new TabListFragment2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_list_fragment;
    }

}

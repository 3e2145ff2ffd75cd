/*
 * Shows the signed-in user's entity and role on the profile tab and handles logout, entity
 * switching and settings. The user profile is fetched through UserInfoApi when the tab resumes
 * with no entity yet shown, or when a MessageEvent of type 24 arrives; a successful body is stored
 * both in CacheManager under "USER_BEAN" and in AppApplication. After each request updateEntInfo
 * reads the current entity back from AppApplication and either fills the views or shows an error
 * whose retry logs out. Logout, here and from the button, clears the in-memory and cached user and
 * login data before opening the login screen.
 */
package app.ui.fragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.gcssloop.widget.RCImageView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;
import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.http.api.UserInfoApi;
import com.talneno.cy.http.model.HttpData;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;
import com.talneno.cy.ui.activity.PersonSettingActivity;
import com.talneno.cy.ui.management.activity.EntListActivity;
import com.talneno.cy.widget.StatusLayout;

import app.action.StatusAction;
import app.aop.SingleClick;
import app.base.BaseAppFragment;
import app.manager.CacheManager;
import app.event.BindEventBus;
import app.event.MessageEvent;
import app.ui.dialog.ConfirmDialog;
import lib.base.BaseDialog;

import okhttp3.Call;

@BindEventBus
public final class TabMineFragment extends BaseAppFragment<MainActivity> implements StatusAction {

    private StatusLayout statusLayout;
    private SettingBar personAvatarBar;
    private LinearLayout entInfoLayout;
    private RCImageView entAvatar;
    private TextView entNameView;
    private SettingBar entIdBar;
    private SettingBar personNameBar;
    private SettingBar personAddressBar;
    private SettingBar settingBar;
    private AppCompatButton logoutButton;

    private TextView tagView;

    /**
     * Set only by updateEntInfo; staying null is what makes a resume trigger a new request.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_mine_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        personAvatarBar = findViewById(R.id.fl_person_data_avatar);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entAvatar = findViewById(R.id.iv_ent_avatar);
        entNameView = findViewById(R.id.tv_ent_name);
        entIdBar = findViewById(R.id.sb_ent_id);
        personNameBar = findViewById(R.id.sb_person_data_name);
        personAddressBar = findViewById(R.id.sb_person_data_address);
        settingBar = findViewById(R.id.sb_set);
        logoutButton = findViewById(R.id.btn_logout);
        tagView = findViewById(R.id.tv_tag);
        // Clicks on these three views all arrive in onClick, which tells them apart by identity.
        setOnClickListener(logoutButton, entNameView, settingBar);
        tagView.setVisibility(View.GONE);
    }


    @Override
    public void onFragmentResume(boolean hidden) {
        super.onFragmentResume(hidden);
        Log.d("DevLog", "onFragmentResume" + hidden);
        // Once an entity has been shown the field is non-null, so later resumes skip the request
        // and only the type 24 event refreshes it.
        if(entInfo == null){
            loadUserInfo();
        }

    }

    private void loadUserInfo() {
        EasyHttp.get(this).api(new UserInfoApi()
        ).request(new HttpCallback<HttpData<UserInfoApi.UserBean>>(this) {

            private void showLoadError() {
                toast("获取用户信息失败");
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The failure message is shown a second after the failure callback rather than at
                // once.
                postDelayed(() -> {
                    showLoadError();
                }, 1000);
            }

            @Override
            public void onEnd(Call call) {
                // Refreshes the views from AppApplication here rather than in onSucceed, so a body
                // that was not a success still shows whatever bean AppApplication already holds.
                hideDialog();
                TabMineFragment.this.updateEntInfo();
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserBean> data) {
                // Only a body flagged successful replaces the cached and in-memory user bean;
                // otherwise the previous bean stays in place.
                if (data.isSuccess()) {
                    CacheManager.getInstance().put("USER_BEAN", data.getData());
                    AppApplication.setUserBean(data.getData());
                }
            }
        });
    }


    private void updateEntInfo() {
        entInfo = AppApplication.getEntInfoVo();
        // A null entity puts the tab into the error state, with logout as its retry action.
        if (entInfo == null) {
            showError(new StatusLayout.OnRetryListener() {
                @Override
                public void onRetry(StatusLayout layout) {
                    logout(layout);
                }
            });
            return;
        }
        showComplete();
        entInfo = AppApplication.getEntInfoVo();

        entNameView.setText(entInfo.getEntName());

        entIdBar.setRightText(entInfo.getUniscid());


        // Job type "1" shows only the job type name, "3" shows it joined to the person's name, so
        // "A" and "B" give "A-B"; any other type leaves the bar's previous text.
        if (entInfo.getJobType().equals("1")) {
            personNameBar.setRightText(entInfo.getJobTypeName());
        } else if (entInfo.getJobType().equals("3")) {
            personNameBar.setRightText(new StringBuffer().append(entInfo.getJobTypeName()).append("-").append(entInfo.getName()).toString());
        }
        personAddressBar.setRightText(entInfo.getBusinessAddr());

    }

    public static TabMineFragment newInstance() {
        return new TabMineFragment();
    }


    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == logoutButton) {
            // 退出登录
            new ConfirmDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定退出登录？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Same clearing as logout below, run only after the user confirms the
                            // dialog.
                            AppApplication.setUserBean(null);
                            AppApplication.setLoginBean(null);
                            CacheManager.getInstance().remove("LOGIN_BEAN");
                            CacheManager.getInstance().remove("USER_BEAN");
                            startActivity(GsyLoginActivity.class);
                            getActivity().finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).show();
        } else if (view == entNameView) {
            //切换机构
            if ("2".equals(AppApplication.getUserBean().getSysUser().getUserIdentity())) {
                // Accounts whose user identity is "2" are kept from switching entity and just get
                // a toast; all others open the entity list.
                toast("当前账号无法切换企业");
            } else {
                startActivity(EntListActivity.getStartIntent(getActivity()));
            }
        } else if (view == settingBar) {
            //设置
            startActivity(PersonSettingActivity.class);

        }
    }


    /**
     * Clears the in-memory user and login and both cached beans, then opens login and finishes the host
     * activity; the layout argument is not used.
     */
    private void logout(StatusLayout layout) {
        AppApplication.setUserBean(null);
        AppApplication.setLoginBean(null);
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
        startActivity(GsyLoginActivity.class);
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(MessageEvent event) {
        // Type 24 forces a reload even when an entity is already shown, unlike the resume path.
        if (event.type == 24) {
            loadUserInfo();
        }
    }
}

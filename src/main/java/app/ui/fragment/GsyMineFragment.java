/*
 * Offers a logout button that, once the user confirms in a dialog, drops the signed-in state and
 * returns to the login screen. initView wires the button to onClick. On confirm, the user bean is
 * cleared, the LOGIN_BEAN and USER_BEAN cache entries are removed, the login activity is started,
 * and the host activity is finished so it does not stay behind the login screen.
 */
package app.ui.fragment;

import android.view.View;

import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;

import app.aop.SingleClick;
import app.base.BaseAppFragment;
import app.manager.CacheManager;
import app.ui.dialog.ConfirmDialog;
import lib.base.BaseDialog;

public final class GsyMineFragment extends BaseAppFragment<MainActivity> {

    public static GsyMineFragment newInstance() {
        return new GsyMineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_mine_fragment;
    }

    @Override
    public void initView() {
        setOnClickListener(findViewById(R.id.btn_logout));
    }

    /**
     * Nothing is loaded here; the screen only reacts to the logout button.
     */
    @Override
    public void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_logout) {
            new ConfirmDialog.Builder(getAttachActivity())
                    .setTitle("提示")
                    .setMessage("确定退出登录？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ConfirmDialog.SelectDialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // 清除登录数据
                            AppApplication.setUserBean(null);
                            // 清除缓存
                            CacheManager.getInstance().remove("LOGIN_BEAN");
                            CacheManager.getInstance().remove("USER_BEAN");
                            // 跳转到登录页
                            startActivity(GsyLoginActivity.class);
                            // The host is finished only after startActivity, while the fragment is
                            // still attached to it.
                            getAttachActivity().finish();
                        }

                        // Cancelling changes no state, so the user stays signed in.
                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).show();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }
}

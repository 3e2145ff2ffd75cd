/*
 * Robolectric tests of sign-in, registration, the version prompt, the home tabs, logout, the mine
 * tab's error state and switching enterprise, all against the ServerTest server. Tests that need a
 * session call signIn and use the MainActivity it returns; the others drive GsyLoginActivity
 * directly. Outcomes are read from toasts, dialogs, the texts in a window, CacheManager keys and
 * AppApplication's static state.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyConfig;
import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;
import com.talneno.cy.ui.activity.RegisterActivity;
import com.talneno.cy.ui.management.activity.EntListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    @Test
    public void seededUserReachesMainWithTokenAndUserKept() {
        signIn("13800000001", "123456");
        // The first user's default enterprise becomes the current one after sign-in, and both the
        // login and the user beans are cached.
        assertEquals("幸福餐厅", AppApplication.getEntInfoVo().getEntName());
        assertNotNull(CacheManager.getInstance().getString("LOGIN_BEAN", null));
        assertNotNull(CacheManager.getInstance().getString("USER_BEAN", null));
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        GsyLoginActivity login = start(GsyLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("bad");
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // No started activity means the login screen stayed after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithTheSentCodeThenSignIn() {
        GsyLoginActivity login = start(GsyLoginActivity.class, new Intent());
        login.findViewById(R.id.tv_login_register).performClick();
        // The login screen started the register screen for a result; Robolectric does not launch
        // it, so it is started here with the same intent.
        Intent registerIntent = startedForResult(login, RegisterActivity.class);
        RegisterActivity register = start(RegisterActivity.class, registerIntent);
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13900009999");
        register.findViewById(R.id.cv_register_countdown).performClick();
        // Waits until the server holds a code for the phone and the countdown button has turned
        // off.
        waitFor(() -> server.codeFor("13900009999") != null && !register.findViewById(R.id.cv_register_countdown).isEnabled());
        assertEquals(register.getString(R.string.common_code_send_hint), ShadowToast.getTextOfLatestToast());
        String code = server.codeFor("13900009999");
        ((EditText) register.findViewById(R.id.et_register_password1)).setText("pass99");
        ((EditText) register.findViewById(R.id.et_register_password2)).setText("pass99");
        // a wrong code is refused and the screen stays
        ((EditText) register.findViewById(R.id.et_register_code)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        register.findViewById(R.id.btn_register_commit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Runs three seconds of delayed work, so that any delayed finish after the refusal would
        // have happened before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(register.isFinishing());
        ((EditText) register.findViewById(R.id.et_register_code)).setText(code);
        register.findViewById(R.id.btn_register_commit).performClick();
        waitFor(register::isFinishing);

        // Hands the register screen's result back to the login screen by hand, which fills in the
        // new phone number.
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13900009999", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(login::isFinishing);
        assertNotNull(next(login, MainActivity.class));
    }

    @Test
    public void homeOffersTheNewerVersion() {
        signIn("13800000001", "123456");
        // After sign-in the home screen asks the server for the version and shows the update
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 v1.1"));
    }

    @Test
    public void gridShowsTheTilesOfTheEnterpriseType() {
        // The second user's enterprise type decides which tiles the grid on page 2 shows.
        MainActivity main = signIn("13800000002", "654321");
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("录入检验"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("企业信息"));
    }

    @Test
    public void logoutReturnsToSignInWithTheKeysCleared() {
        MainActivity main = signIn("13800000002", "654321");
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        // Page 3 is the mine tab; the enterprise name appears there once it has loaded.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("绿源食品厂"));
        main.findViewById(R.id.btn_logout).performClick();
        clickInDialog("确定");
        assertNotNull(next(main, GsyLoginActivity.class));
        // Logout removes the cached login bean and clears the one held by AppApplication.
        assertNull(CacheManager.getInstance().getString("LOGIN_BEAN", null));
        assertNull(AppApplication.getLoginBean());
    }

    @Test
    public void theMineTabLeavesItsErrorOnceTheEnterpriseLoads() {
        MainActivity main = signIn("13800000001", "123456");
        // The current token is kept so that it can be restored after the refused reload.
        String token = EasyConfig.getInstance().getHeaders().get("Authorization");
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(AppApplication.getEntInfoVo().getEntName()));
        // a reload that is refused leaves no enterprise
        AppApplication.setUserBean(null);
        EasyConfig.getInstance().addHeader("Authorization", "Bearer expired");
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.MessageEvent(24));
        com.talneno.cy.widget.StatusLayout mineStatus = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.ui.fragment.TabMineFragment).findFirst().get().getView().findViewById(R.id.hl_status_hint);
        waitFor(mineStatus::isShow);
        // With the valid token back, the same event reloads the enterprise and the status layout
        // hides.
        EasyConfig.getInstance().addHeader("Authorization", token);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.MessageEvent(24));
        waitFor(() -> !mineStatus.isShow());
    }

    @Test
    public void switchingEnterpriseMakesTheOtherOneDefault() {
        MainActivity main = signIn("13800000001", "123456");
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("幸福餐厅"));
        main.findViewById(R.id.tv_ent_name).performClick();
        EntListActivity list = next(main, EntListActivity.class);
        RecyclerView recyclerView = list.findViewById(R.id.rv_list);
        // Three enterprises are listed for this user.
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 3);
        // pulling to refresh reloads the list
        Object first = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData().get(0);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.findViewById(R.id.rl_refresh)).autoRefresh();
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData().get(0) != first);
        // a cancelled choice is forgotten: the confirm switches to the enterprise tapped last
        clickItem(recyclerView, 2);
        clickInDialog("取消");
        clickItem(recyclerView, 1);
        clickInDialog("确定");
        waitFor(() -> "鲜果超市".equals(AppApplication.getEntInfoVo().getEntName()));
        assertEquals("切换企业成功", ShadowToast.getTextOfLatestToast());
    }
}

package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.ui.activity.GsyLoginActivity;
import com.talneno.cy.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.manager.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    static GsyLoginActivity signIn(String phone, String password) {
        GsyLoginActivity login = start(GsyLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_commit).performClick();
        return login;
    }

    @Test
    public void seededUserReachesMainWithTokenAndUserKept() {
        GsyLoginActivity login = signIn("13800000001", "123456");
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        assertNotNull(main);
        assertEquals("幸福餐厅", AppApplication.getEntInfoVo().getEntName());
        assertNotNull(CacheManager.getInstance().getString("LOGIN_BEAN", null));
        assertNotNull(CacheManager.getInstance().getString("USER_BEAN", null));
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        GsyLoginActivity login = signIn("13800000001", "bad");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

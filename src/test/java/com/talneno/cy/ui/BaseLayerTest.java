/*
 * Drives two shared UI behaviours on signed-in screens against the test server. The first is a
 * click guard on the waiting-verify tab's scan icon, which must start the scanner once for a quick
 * double tap and again after a pause. The second is a status layout whose retry target must send a
 * failed request again. Scanner starts are counted by draining Robolectric's queue of activities
 * started for result, so each count covers only the starts made since the previous drain.
 */
package com.talneno.cy.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talneno.cy.R;
import com.talneno.cy.ServerTest;
import com.talneno.cy.ui.activity.CheckTodoTabActivity;
import com.talneno.cy.ui.activity.SampleNoticeActivity;
import com.talneno.cy.widget.StatusLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest extends ServerTest {

    /** How many scanner screens were started since the last call. */
    private static int scannersStarted(CheckTodoTabActivity tabs) {
        // Idling the main looper first runs any posted click work, so the starts it queues are in
        // the list before it is drained.
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
             (started = shadowOf(tabs).getNextStartedActivityForResult()) != null; ) {
            // Only starts aimed at the zxing capture screen are counted; any other activity
            // started for result is still consumed and ignored.
            count += CaptureActivity.class.getName().equals(started.intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void clickGuardDropsASecondTapWithinItsIntervalAndLetsALaterOneThrough() throws Exception {
        signIn("13800000001", "123456");
        // Camera permission is granted up front so the scan tap is not diverted into a permission
        // request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        CheckTodoTabActivity tabs = start(CheckTodoTabActivity.class, new Intent());
        ((ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        // Idling lets the pager build the second page, whose fragment view holds the scan icon.
        shadowOf(Looper.getMainLooper()).idle();
        View scan = null;
        for (androidx.fragment.app.Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.ui.fragment.WaitingVerifyListFragment) {
                scan = fragment.getView().findViewById(R.id.iv_scan);
            }
        }

        // Drains the starts left over from opening the screen, so the next count sees only the
        // taps.
        scannersStarted(tabs);
        scan.performClick();
        scan.performClick();
        assertEquals(1, scannersStarted(tabs));

        // The third tap must count as exactly one start after this real-time pause, so the test
        // passes only if the guard's interval is shorter than 1100 ms.
        Thread.sleep(1100);
        scan.performClick();
        assertEquals(1, scannersStarted(tabs));
    }

    @Test
    public void statusLayoutRetryRequestsAgain() {
        signIn("13800000001", "123456");
        SampleNoticeActivity notice = start(SampleNoticeActivity.class, SampleNoticeActivity.createIntent(context(), "404"));
        StatusLayout status = notice.findViewById(R.id.hl_status_hint);
        waitFor(() -> status.isShow() && "请求出错，请点击重试".contentEquals(status.getHint()));
        ((ViewGroup) status).getChildAt(((ViewGroup) status).getChildCount() - 1).performClick();
        assertEquals("加载中…", status.getHint().toString());
        waitFor(() -> "请求出错，请点击重试".contentEquals(status.getHint()));
    }
}

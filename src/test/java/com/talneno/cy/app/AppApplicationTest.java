/*
 * Checks that starting the application ran its library setup: the app instance is stored, the HTTP
 * library points at AppConfig's host, and a new SmartRefreshLayout gets the app's header by
 * default.
 */
package com.talneno.cy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talneno.cy.other.AppConfig;
import com.talneno.cy.other.AppRefreshHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startRunsInitLibrariesThroughTheAspect() {
        assertSame(RuntimeEnvironment.getApplication(), AppApplication.getInstance());
        assertEquals(AppConfig.getHostUrl(), EasyConfig.getInstance().getServer().getHost());

        // A plain Activity is used, so the header check does not depend on any of the app's own
        // screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        activity.setContentView(layout);
        assertTrue(layout.getRefreshHeader() instanceof AppRefreshHeader);
    }
}

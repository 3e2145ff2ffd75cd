package com.talneno.cy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.manager.CacheManager;
import server.StandInServer;

/** Starts the stand-in server for the test class and points the app at it. */
public abstract class ServerTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("app.host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.host");
    }

    @Before
    public void clearCache() {
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A start(Class<A> clazz, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(clazz, intent);
        return controller.setup().get();
    }

    /** Starts the activity the given one started last. */
    protected static <A extends Activity> A next(Activity from, Class<A> clazz) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !clazz.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + clazz.getSimpleName() + " but got " + started);
        }
        return start(clazz, started);
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

/*
 * Keeps a list of live activities by listening to application lifecycle callbacks, ordered so the
 * most recently created or resumed one is last; getTopActivity reads that last element. There is a
 * single shared instance, and init must be called with the Application before the list fills.
 */
package com.talneno.cy.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Activity 栈管理
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calling init again unregisters from the previous Application and empties the list, so
     * callbacks are never received twice.
     */
    public void init(Application app) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        activities.clear();
        app.registerActivityLifecycleCallbacks(this);
    }

    /** 栈顶的 Activity */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list only once and moves it to the end; e.g.
        // with [A, B], resuming A gives [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the activity so the list never holds destroyed screens and getTopActivity falls
        // back to the one below.
        activities.remove(activity);
    }
}

package com.tencent.bugly.crashreport;

import android.content.Context;

import timber.log.Timber;

/** Stand-in for the Bugly crash-report SDK (an outside service): reports go to the log. */
public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        // The debug flag is ignored and no crash handler is installed, unlike Bugly's init.
        Timber.d("crash report: %s", appId);
    }

    public static void postCatchedException(Throwable throwable) {
        Timber.e(throwable);
    }
}

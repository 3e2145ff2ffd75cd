package com.hjq.umeng;

import android.app.Application;

/** Stand-in for the analytics, login and share SDK's start (an outside service): nothing is sent. */
public final class UmengClient {

    private UmengClient() {
    }

    public static void init(Application application, boolean logEnable) {
    }
}

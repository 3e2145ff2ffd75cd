package k.j.h;

import android.app.Application;

/** Stand-in for an analytics SDK's start (an outside service): nothing is sent. */
public final class e {

    private e() {
    }

    public static void b(Application application, boolean logEnable) {
    }
}

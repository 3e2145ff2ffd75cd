package k.n.a.e;

import android.app.Application;

/** Stand-in for a third-party SDK's start (an outside service): nothing is started. */
public final class c {

    private c() {
    }

    public static void a(Application application) {
    }
}

package k.j.d;

import androidx.lifecycle.LifecycleOwner;

import k.j.d.n.g_2;
import k.j.d.n.k_2;

/**
 * Stand-in for the HTTP client library's entry point: a GET or a POST bound to a lifecycle owner,
 * whose callbacks are dropped once the owner is destroyed.
 */
public final class b {

    private b() {
    }

    /** A GET request. */
    public static g_2 f(LifecycleOwner owner) {
        return new g_2(owner);
    }

    /** A POST request. */
    public static k_2 j(LifecycleOwner owner) {
        return new k_2(owner);
    }
}

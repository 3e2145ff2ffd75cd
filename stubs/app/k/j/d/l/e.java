package k.j.d.l;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client library: what hears a request. o0 when it starts, I with the parsed
 * result, M0 with a failure, b1 when it ends; all on the main thread.
 */
public interface e<T> {

    default void o0(Call call) {
    }

    void I(T result);

    void M0(Exception e);

    default void b1(Call call) {
    }
}

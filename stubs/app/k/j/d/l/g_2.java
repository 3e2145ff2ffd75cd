package k.j.d.l;

/** Stand-in for the HTTP client library: a listener that also hears an upload's progress (0-100). */
public interface g_2<T> extends e<T> {

    default void q0(int progress) {
    }
}

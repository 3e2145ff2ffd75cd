package k.j.d.l;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client library: a callback that hands start, end and failure on to the
 * listener it was given (a screen shows its loading dialog and the failure's message).
 */
public class a<T> implements e<T> {

    private final e listener;

    public a(e listener) {
        this.listener = listener;
    }

    @Override
    public void o0(Call call) {
        if (listener != null) {
            listener.o0(call);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void I(T result) {
        if (listener != null) {
            listener.I(result);
        }
    }

    @Override
    public void M0(Exception e) {
        if (listener != null) {
            listener.M0(e);
        }
    }

    @Override
    public void b1(Call call) {
        if (listener != null) {
            listener.b1(call);
        }
    }
}

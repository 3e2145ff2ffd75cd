package k.j.d.n;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import k.j.d.l.e;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** Stand-in for the HTTP client library: a GET; the request's fields go in the query string. */
public final class g_2 extends BaseRequest<g_2> {

    public g_2(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected Request.Builder build(String url, e<?> listener) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params().entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(builder.build()).get();
    }
}

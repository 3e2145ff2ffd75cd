package k.j.d.n;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import k.j.d.l.e;
import k.j.d.l.g_2;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for the HTTP client library: a POST. Its body is the JSON given to A, or else the
 * request's fields: a multipart form when one of them is a File (with the upload's progress), JSON
 * otherwise.
 */
public final class k_2 extends BaseRequest<k_2> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String json;

    public k_2(LifecycleOwner owner) {
        super(owner);
    }

    /** Sends this JSON as the body. */
    public k_2 A(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder build(String url, e<?> listener) {
        return new Request.Builder().url(url).post(body(listener));
    }

    private RequestBody body(e<?> listener) {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        Map<String, Object> params = params();
        if (params.values().stream().noneMatch(v -> v instanceof File)) {
            return RequestBody.create(JSON, new Gson().toJson(params));
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                multipart.addFormDataPart(param.getKey(), file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file));
            } else {
                multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        MultipartBody body = multipart.build();
        return listener instanceof g_2 ? new ProgressBody(body, (g_2<?>) listener) : body;
    }

    /** Reports the share of the body written so far to the listener. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final g_2<?> listener;

        ProgressBody(RequestBody body, g_2<?> listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int last = -1;

                @Override
                public void write(Buffer source, long count) throws IOException {
                    super.write(source, count);
                    written += count;
                    int progress = total > 0 ? (int) (written * 100 / total) : 100;
                    if (progress != last) {
                        last = progress;
                        post(() -> listener.q0(progress));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

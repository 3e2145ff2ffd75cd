package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for the HTTP client library: a POST. Its body is the JSON given to json(), or else the
 * request's fields: a multipart form when one of them is a File (with the upload's progress), JSON
 * otherwise.
 */
public final class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String json;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    /** Sends this JSON as the body. */
    public PostRequest json(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder build(String url, OnHttpListener<?> listener) {
        return new Request.Builder().url(url).post(body(listener));
    }

    private RequestBody body(OnHttpListener<?> listener) {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        Map<String, Object> params = params();
        // Without a file, the fields go out as JSON; in the library the default body is a form,
        // and JSON is sent only when that body type is chosen.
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
        return listener instanceof OnUpdateListener ? new ProgressBody(body, (OnUpdateListener<?>) listener) : body;
    }

    /** Reports the share of the body written so far to the listener. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final OnUpdateListener<?> listener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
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
                        post(() -> listener.onProgress(progress));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

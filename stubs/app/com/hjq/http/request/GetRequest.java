package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import com.hjq.http.listener.OnHttpListener;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** Stand-in for the HTTP client library: a GET; the request's fields go in the query string. */
public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected Request.Builder build(String url, OnHttpListener<?> listener) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params().entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(builder.build()).get();
    }
}

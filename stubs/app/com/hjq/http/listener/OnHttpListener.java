package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client library: what hears a request. onStart when it starts, onSucceed with
 * the parsed result, onFail with a failure, onEnd when it ends; all on the main thread.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {
    }
}

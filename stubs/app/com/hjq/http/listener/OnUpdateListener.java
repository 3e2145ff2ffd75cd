package com.hjq.http.listener;

/** Stand-in for the HTTP client library: a listener that also hears an upload's progress (0-100). */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    default void onProgress(int progress) {
    }
}

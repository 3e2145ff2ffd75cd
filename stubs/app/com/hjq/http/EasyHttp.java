package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/**
 * Stand-in for the HTTP client library's entry point: a GET or a POST bound to a lifecycle owner,
 * whose callbacks are dropped once the owner is destroyed.
 */
public final class EasyHttp {

    private EasyHttp() {
    }

    /** A GET request. */
    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    /** A POST request. */
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }
}

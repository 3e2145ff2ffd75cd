package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Stand-in for the HTTP client library: turns a response into the listener's type, or a failure. */
public interface IRequestHandler {

    Object requestSucceed(Response response, Type type) throws Exception;

    Exception requestFail(Exception e);
}

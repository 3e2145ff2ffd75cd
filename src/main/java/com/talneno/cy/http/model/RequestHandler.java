/*
 * Turns raw OkHttp responses into the type a callback asks for and rewrites low-level failures
 * into messages a user can read. requestSucceed rejects any non-2xx status, returns the body text
 * as-is when a String is wanted, and otherwise parses it with Gson. requestFail maps timeouts and
 * connection problems and passes every other exception through unchanged.
 */
package com.talneno.cy.http.model;

import android.app.Application;

import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 请求处理：把响应解析成监听器要的类型，把失败转成可读的异常
 */
public final class RequestHandler implements IRequestHandler {

    private final Application application;

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("服务器请求异常，请稍后再试（" + response.code() + "）");
        }
        ResponseBody body = response.body();
        // body.string() reads and closes the body, so it can be called only once per response; a
        // missing body becomes empty text.
        String text = body == null ? "" : body.string();
        if (type == String.class) {
            return text;
        }
        try {
            Object result = GsonFactory.fromJson(text, type);
            // A null result, such as from an empty body, is turned into an error here instead of
            // reaching the callback.
            if (result == null) {
                throw new IOException("服务器返回数据为空");
            }
            return result;
        } catch (JsonSyntaxException e) {
            throw new IOException("数据解析异常，请稍后再试", e);
        }
    }

    @Override
    public Exception requestFail(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new IOException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException || e instanceof java.net.ConnectException) {
            return new IOException("网络连接失败，请检查网络设置", e);
        }
        return e;
    }
}

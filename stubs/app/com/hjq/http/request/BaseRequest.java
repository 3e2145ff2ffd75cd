package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Stand-in for the HTTP client library: sends one request with OkHttp to the configured server,
 * parses the response through the configured handler into the listener's type and calls the
 * listener back on the main thread while its lifecycle owner is alive.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    protected IRequestApi api;

    protected BaseRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Sets what is requested. */
    @SuppressWarnings("unchecked")
    public R api(IRequestApi api) {
        this.api = api;
        return (R) this;
    }

    /** The method and body of the request for this url. */
    protected abstract Request.Builder build(String url, OnHttpListener<?> listener);

    /** Sends the request; the listener hears it on the main thread. */
    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        Request.Builder builder = build(config.getServer().getHost() + api.getApi(), listener);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Timber.d("%s %s", request.method(), request.url());
        }
        Call call = config.getClient().newCall(request);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onStart(call);
        } else {
            post(() -> listener.onStart(call));
        }
        enqueue(config, call, listener, config.getRetryCount());
    }

    private void enqueue(EasyConfig config, Call call, OnHttpListener<?> listener, int retries) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (retries > 0 && !failed.isCanceled()) {
                    enqueue(config, failed.clone(), listener, retries - 1);
                    return;
                }
                fail(config, failed, listener, e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                Object result;
                try (Response body = response) {
                    result = config.getHandler().requestSucceed(body, resultType(listener));
                } catch (Exception e) {
                    fail(config, done, listener, e);
                    return;
                }
                post(() -> {
                    @SuppressWarnings("unchecked")
                    OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
                    target.onSucceed(result);
                    listener.onEnd(done);
                });
            }
        });
    }

    private void fail(EasyConfig config, Call call, OnHttpListener<?> listener, Exception e) {
        Exception failure = config.getHandler().requestFail(e);
        if (config.isLogEnabled()) {
            Timber.w(failure, "request failed: %s", call.request().url());
        }
        post(() -> {
            listener.onFail(failure);
            listener.onEnd(call);
        });
    }

    /** Runs on the main thread, unless the owner has been destroyed by then. */
    protected void post(Runnable runnable) {
        // Only the callbacks are dropped once the owner is destroyed, and the call itself runs on;
        // the library cancels the owner's calls when it is destroyed.
        MAIN.post(() -> {
            if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }

    /** The fields of the request that are sent as parameters: not static, not marked @HttpIgnore, not null. */
    protected Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> type = api.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(api);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ignored) {
                    // not readable: not sent
                }
            }
        }
        return params;
    }

    /** The T the listener was declared with, found along its class and interfaces. */
    static Type resultType(Object listener) {
        Type type = find(listener.getClass());
        return type != null ? type : Object.class;
    }

    private static Type find(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                Type found = argument(t);
                if (found != null) {
                    return found;
                }
            }
            Type found = argument(c.getGenericSuperclass());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Type argument(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (OnHttpListener.class.isAssignableFrom(raw) && !(p.getActualTypeArguments()[0] instanceof java.lang.reflect.TypeVariable)) {
                return p.getActualTypeArguments()[0];
            }
        }
        return null;
    }
}

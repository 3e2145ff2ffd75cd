package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client library's configuration (not served by any registry): the OkHttp
 * client, the server, the response handler, the retry count and the headers sent with every request.
 */
public final class EasyConfig {

    private static EasyConfig instance;

    private final OkHttpClient client;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private IRequestServer server;
    private IRequestHandler handler;
    private boolean logEnabled;
    private int retryCount;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    /** Starts a configuration with this client. */
    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** The configuration in force. */
    public static EasyConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("the HTTP client is not configured");
        }
        return instance;
    }

    /** Whether requests and responses are logged. */
    public EasyConfig setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    /** How many times a request that failed to connect is tried again. */
    public EasyConfig setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** Puts this configuration in force. */
    public void into() {
        // Nothing is checked before this configuration is put in force, unlike the library, which
        // rejects a missing client, server or handler and a malformed host; here such a gap shows
        // up only when a request is sent.
        instance = this;
    }

    /** Adds or replaces a header sent with every request. */
    public EasyConfig addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public EasyConfig removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }
}

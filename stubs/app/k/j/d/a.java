package k.j.d;

import java.util.LinkedHashMap;
import java.util.Map;

import k.j.d.i.IRequestHandler;
import k.j.d.i.IRequestServer;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client library's configuration (not served by any registry): the OkHttp
 * client, the server, the response handler, the retry count and the headers sent with every request.
 */
public final class a {

    private static a instance;

    private final OkHttpClient client;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private IRequestServer server;
    private IRequestHandler handler;
    private boolean logEnabled;
    private int retryCount;

    private a(OkHttpClient client) {
        this.client = client;
    }

    /** Starts a configuration with this client. */
    public static a E(OkHttpClient client) {
        return new a(client);
    }

    /** The configuration in force. */
    public static a f() {
        if (instance == null) {
            throw new IllegalStateException("the HTTP client is not configured");
        }
        return instance;
    }

    /** Whether requests and responses are logged. */
    public a w(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    public a C(IRequestServer server) {
        this.server = server;
        return this;
    }

    public a s(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    /** How many times a request that failed to connect is tried again. */
    public a A(int count) {
        retryCount = count;
        return this;
    }

    /** Puts this configuration in force. */
    public void n() {
        instance = this;
    }

    /** Adds or replaces a header sent with every request. */
    public a a(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public a removeHeader(String key) {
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

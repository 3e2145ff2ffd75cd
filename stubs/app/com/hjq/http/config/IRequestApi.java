package com.hjq.http.config;

/**
 * Stand-in for the HTTP client library (not served by any registry): a request description.
 * getApi() is the path below the server's host, query string included.
 */
public interface IRequestApi {

    String getApi();
}

package com.hjq.http.config;

/** Stand-in for the HTTP client library: the server every request goes to. */
public interface IRequestServer {

    /** The base address, ending with "/". */
    String getHost();
}

package com.prisatra.sdk.gamesdk.net;

/**
 * Hears the answer to an HttpRequest, on the request's thread.
 */
public interface LogSink<T> {
    void onResponse(T response);
}

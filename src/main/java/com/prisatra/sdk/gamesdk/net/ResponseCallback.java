package com.prisatra.sdk.gamesdk.net;

/**
 * Hears the answer to an HttpRequest, on the request's thread.
 */
public interface ResponseCallback<T> {
    void onResponse(T response);
}

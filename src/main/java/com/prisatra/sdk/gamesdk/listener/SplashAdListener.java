/*
 * Host callbacks for a splash ad: failure with its code and message, load, and timeout.
 */
package com.prisatra.sdk.gamesdk.listener;

public interface SplashAdListener {
    void onError(int code, String message);

    void onSplashAdLoad();

    void onTimeout();
}

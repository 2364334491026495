/*
 * Host callbacks for a banner ad: a failure with its code and message, or a loaded banner.
 */
package com.prisatra.sdk.gamesdk.listener;

public interface BannerAdListener {
    void onError(int code, String message);

    void onBannerAdLoad();
}

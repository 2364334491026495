/*
 * Host callbacks for a reward video: failure, load, caching, and its show and close.
 */
package com.prisatra.sdk.gamesdk.listener;

public interface RewardVideoAdListener {
    void onError(int code, String message);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onAdShow();

    void onAdClose();
}

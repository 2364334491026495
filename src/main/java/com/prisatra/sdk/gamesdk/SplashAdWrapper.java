package com.prisatra.sdk.gamesdk;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * A loaded splash ad on its way to FullScreenAdActivity.
 */
class SplashAdWrapper {
    final GameCenterActivity.SplashCallback callback;
    final TTSplashAd ad;

    SplashAdWrapper(GameCenterActivity.SplashCallback callback, TTSplashAd ad) {
        this.callback = callback;
        this.ad = ad;
    }
}

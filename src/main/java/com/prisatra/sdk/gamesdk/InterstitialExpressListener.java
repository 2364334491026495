/*
 * Pairs an interstitial express ad with the activity that shows it. As soon as rendering succeeds,
 * the ad is shown over that activity; the show itself is only logged.
 */
package com.prisatra.sdk.gamesdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Shows the interstitial once it is rendered.
 */
class InterstitialExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final GameCenterActivity activity;
    final TTNativeExpressAd ad;

    InterstitialExpressListener(GameCenterActivity activity, TTNativeExpressAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        ad.showInteractionExpressAd(activity);
    }

    @Override
    public void onAdShow(View view, int type) {
        SdkLog.log("interstitial shown");
    }
}

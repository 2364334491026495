/*
 * When an express banner finishes rendering, replaces whatever the activity's bannerLayout held
 * with the new view, so only one banner shows at a time. A shown banner is only logged.
 */
package com.prisatra.sdk.gamesdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Puts the rendered banner into bannerLayout.
 */
class BannerExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final GameCenterActivity activity;

    BannerExpressInteractionListener(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        activity.bannerLayout.removeAllViews();
        activity.bannerLayout.addView(view);
    }

    @Override
    public void onAdShow(View view, int type) {
        SdkLog.log("banner shown");
    }
}

/*
 * When the player picks any dislike reason, empties the activity's bannerLayout and so removes the
 * banner, whatever position or value was chosen.
 */
package com.prisatra.sdk.gamesdk;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Removes the banner the player did not like.
 */
class DislikeCallback implements TTNativeExpressAd.DislikeInteractionCallback {
    final GameCenterActivity activity;

    DislikeCallback(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        activity.bannerLayout.removeAllViews();
    }
}

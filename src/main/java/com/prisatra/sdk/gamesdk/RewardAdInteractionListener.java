/*
 * Reacts to the reward video's show and close through the activity of the RewardVideoCallback,
 * checking the host's rewardListener for null each time.
 */
package com.prisatra.sdk.gamesdk;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reports the reward video's close and tells the host's rewardListener of its show and close.
 */
class RewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final GameCenterActivity.RewardVideoCallback callback;

    RewardAdInteractionListener(GameCenterActivity.RewardVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        if (callback.activity().rewardListener != null) {
            callback.activity().rewardListener.onAdShow();
        }
    }

    @Override
    public void onAdClose() {
        // On close, the play status is reported before the host hears onAdClose. In buildStatus's
        // order, the fixed values are advertiserId 1, adType 3 and status 1.
        callback.activity().reportAdPlayStatus(NetUtils.buildStatus(1, 3, 1), 1, 3);
        if (callback.activity().rewardListener != null) {
            callback.activity().rewardListener.onAdClose();
        }
    }
}

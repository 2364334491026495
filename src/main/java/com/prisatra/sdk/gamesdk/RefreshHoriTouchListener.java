package com.prisatra.sdk.gamesdk;

/**
 * The landscape bar's refresh button.
 */
class RefreshHoriTouchListener extends RefreshTouchListener {
    RefreshHoriTouchListener(GameCenterActivity activity) {
        super(activity);
    }
}

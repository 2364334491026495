package com.prisatra.sdk.gamesdk;

/**
 * The landscape bar's close button.
 */
class CloseTouchListener extends BackTouchListener {
    CloseTouchListener(GameCenterActivity activity) {
        super(activity);
    }
}

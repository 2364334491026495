package com.prisatra.sdk.gamesdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Asks to leave the game when the button is let go.
 */
class BackTouchListener implements View.OnTouchListener {
    final GameCenterActivity activity;

    BackTouchListener(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.requestExit();
        }
        return true;
    }
}

/*
 * Consumes every touch on its button by returning true, and asks the activity to reload the game
 * page only on release (ACTION_UP). A press-and-drag therefore still reloads once.
 */
package com.prisatra.sdk.gamesdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reloads the game page when the button is let go.
 */
class RefreshTouchListener implements View.OnTouchListener {
    final GameCenterActivity activity;

    RefreshTouchListener(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.reloadPage();
        }
        return true;
    }
}

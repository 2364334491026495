/*
 * Any click on the view this listener is attached to asks the game center activity to exit.
 */
package com.prisatra.sdk.gamesdk;

import android.view.View;

class GameViewClickListener implements View.OnClickListener {
    final GameCenterActivity activity;

    GameViewClickListener(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestExit();
    }
}

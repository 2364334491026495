package com.prisatra.sdk.gamesdk.page;

import android.view.View;

class GameViewClickListener implements View.OnClickListener {
    final MyGameActivity activity;

    GameViewClickListener(MyGameActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click on this view asks the activity to exit.
     */
    @Override
    public void onClick(View view) {
        this.activity.requestExit();
    }
}

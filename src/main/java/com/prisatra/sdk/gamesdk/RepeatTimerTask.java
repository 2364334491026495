package com.prisatra.sdk.gamesdk;

import android.view.View;

import java.util.TimerTask;

/**
 * Runs every 40 ms: moves the loading progress and its percent text a step, and hides the loading
 * view at 100.
 */
class RepeatTimerTask extends TimerTask {
    final GameCenterActivity activity;
    private int progress = 0;

    RepeatTimerTask(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int value = ++progress;
        if (value >= 100) {
            cancel();
        }
        activity.runOnUiThread(() -> {
            activity.progressBar.setProgress(value);
            activity.progressText.setText(value + "%");
            if (value >= 100) {
                activity.loadingViewLayout.setVisibility(View.GONE);
            }
        });
    }
}

package com.prisatra.sdk.gamesdk;

/**
 * Downloads the game's icon; downloadBitmap hands it to the handler (1000).
 */
class IconDownloadRunnable implements Runnable {
    final GameCenterActivity activity;

    IconDownloadRunnable(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadBitmap(activity.gameIconUrl);
    }
}

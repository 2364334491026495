package com.prisatra.sdk.gamesdk;

import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.LogSink;

/**
 * Logs the answer to /closegameadinfo.
 */
class CloseGameCallback implements LogSink<HttpResponse> {
    final GameCenterActivity activity;

    CloseGameCallback(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) {
        SdkLog.log("closegameadinfo " + response.code + " " + response.body);
    }
}

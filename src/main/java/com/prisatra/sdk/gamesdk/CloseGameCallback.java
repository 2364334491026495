/*
 * Receives the /closegameadinfo answer on the HttpClient's worker thread and only logs its status
 * (-1 when no answer came) and body.
 */
package com.prisatra.sdk.gamesdk;

import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.ResponseCallback;

/**
 * Logs the answer to /closegameadinfo.
 */
class CloseGameCallback implements ResponseCallback<HttpResponse> {
    final GameCenterActivity activity;

    CloseGameCallback(GameCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) {
        SdkLog.log("closegameadinfo " + response.code + " " + response.body);
    }
}

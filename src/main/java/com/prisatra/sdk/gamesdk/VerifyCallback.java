/*
 * Handles the verification reply: only HTTP status 200 logs the body and sends message 40, which
 * loads the game URL; any other status sends message 24 instead.
 */
package com.prisatra.sdk.gamesdk;

import com.prisatra.sdk.gamesdk.SdkLog;
import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.ResponseCallback;

class VerifyCallback
        implements ResponseCallback<HttpResponse> {
    final GameCenterActivity activity;

    VerifyCallback(GameCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response)
    {
        if (response.code == 200)
        {
            SdkLog.log("verifyNoneNetGame " + response.body);
            this.activity.messageHandler.sendEmptyMessage(40);
            return;
        }
        this.activity.messageHandler.sendEmptyMessage(24);
    }
}

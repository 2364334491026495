package com.prisatra.sdk.gamesdk.page;

import com.prisatra.sdk.gamesdk.SdkLog;
import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.LogSink;

/**
 * Turns the verify response into a handler message for the activity.
 */
class VerifyCallback
        implements LogSink<HttpResponse> {
    final MyGameActivity activity;

    VerifyCallback(MyGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onVerifyResult(HttpResponse response)
    {
        // Only HTTP 200 leads to loading the game (40). Every other code sends 24.
        if (response.code == 200)
        {
            SdkLog.log("verifyNoneNetGame " + response.body);
            this.activity.fullScreenListener.sendEmptyMessage(40);
            return;
        }
        this.activity.fullScreenListener.sendEmptyMessage(24);
    }
}

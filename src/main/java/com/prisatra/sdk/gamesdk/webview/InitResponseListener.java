/*
 * Turns the /init server reply into a message for the view's main-thread handler. A non-200 code,
 * an empty body, or any failure while parsing the JSON or building the AdRequestHolder posts
 * INIT_ERROR. A parsed reply is wrapped by MessageFactory as GAME_INFO, with the holder as its
 * payload.
 */
package com.prisatra.sdk.gamesdk.webview;

import android.os.Message;
import android.text.TextUtils;

import com.prisatra.sdk.gamesdk.MessageFactory;
import com.prisatra.sdk.gamesdk.SdkLog;
import com.prisatra.sdk.gamesdk.model.AdRequestHolder;
import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * 响应
 */

class InitResponseListener implements ResponseCallback<HttpResponse> {
    final JzGameWebViewBar bar;

    InitResponseListener(JzGameWebViewBar bar) {
        this.bar = bar;
    }

    @Override
    public void onResponse(HttpResponse response) {

        // Only the HTTP status is checked here; whether the init itself succeeded is read later
        // from the holder's code in MainHandler.
        if (response.code != 200) {//网络异常
            SdkLog.log(response.body + " " + response.code);
            bar.handler.sendEmptyMessage(MainHandler.INIT_ERROR);

        } else {
            final String body = response.body;
            SdkLog.log(body);

            if (TextUtils.isEmpty(body)) {
                bar.handler.sendEmptyMessage(MainHandler.INIT_ERROR);
                return;
            }

            try {
                // Any exception from parsing or from fromInitJson drops to the catch below and
                // becomes INIT_ERROR.
                JSONObject json = new JSONObject(body);
                AdRequestHolder gameInfo = AdRequestHolder.fromInitJson(bar.context, json);
                Message msg = MessageFactory.obtain(MainHandler.GAME_INFO, gameInfo);
                bar.handler.sendMessage(msg);

            } catch (Exception e) {
                bar.handler.sendEmptyMessage(MainHandler.INIT_ERROR);
            }
        }
    }
}

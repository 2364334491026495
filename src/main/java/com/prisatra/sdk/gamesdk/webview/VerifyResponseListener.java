/*
 * Turns the /verifygame reply into a handler message. A 200 reply with a non-empty body is parsed
 * by fromVerifyJson and sent as VERIFY. An empty body or any other status sends VERIFY_EMPTY.
 */
package com.prisatra.sdk.gamesdk.webview;

import android.os.Message;
import android.text.TextUtils;

import com.prisatra.sdk.gamesdk.MessageFactory;
import com.prisatra.sdk.gamesdk.model.AdRequestHolder;
import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * 验证回调
 */
class VerifyResponseListener implements ResponseCallback<HttpResponse> {
    final JzGameWebViewBar bar;

    VerifyResponseListener(JzGameWebViewBar bar) {
        this.bar = bar;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse.code == 200) {
            final String body = httpResponse.body;


            if (TextUtils.isEmpty(body)) {
                bar.handler.sendEmptyMessage(MainHandler.VERIFY_EMPTY);
                return;
            }

            // If parsing or fromVerifyJson throws, no message is sent at all, so the handler
            // receives neither VERIFY nor VERIFY_EMPTY.
            try {
                JSONObject json = new JSONObject(body);
                AdRequestHolder gameInfo = AdRequestHolder.fromVerifyJson(json);
                Message msg = MessageFactory.obtain(MainHandler.VERIFY, gameInfo);
                bar.handler.sendMessage(msg);
            } catch (Exception e) {

            }

        } else {//网络异常
            bar.handler.sendEmptyMessage(MainHandler.VERIFY_EMPTY);
        }
    }
}

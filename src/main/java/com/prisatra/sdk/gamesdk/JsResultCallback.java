/*
 * Receives the string result of evaluating the page's jsLoadAdCallback script and writes it to the
 * SDK log.
 */
package com.prisatra.sdk.gamesdk;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Logs what the page's jsLoadAdCallback gave back.
 */
class JsResultCallback implements ValueCallback<String> {
    final GameMessageHandler handler;

    JsResultCallback(GameMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceiveValue(String value) {
        SdkLog.log("jsLoadAdCallback " + value);
    }
}

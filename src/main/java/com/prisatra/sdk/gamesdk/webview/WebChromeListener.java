/*
 * Installed by stopLoading; its empty onProgressChanged leaves the loading view and other views
 * unchanged as the page loads.
 */
package com.prisatra.sdk.gamesdk.webview;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Ignores page load progress.
 */
class WebChromeListener extends WebChromeClient {
    final JzGameWebViewBar bar;

    WebChromeListener(JzGameWebViewBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}

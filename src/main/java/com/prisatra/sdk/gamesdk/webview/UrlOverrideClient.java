/*
 * For every requested URL, loads it into the same view and returns true, so links open inside this
 * web view.
 */
package com.prisatra.sdk.gamesdk.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class UrlOverrideClient extends WebViewClient {
    final X5WebView webView;

    UrlOverrideClient(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}

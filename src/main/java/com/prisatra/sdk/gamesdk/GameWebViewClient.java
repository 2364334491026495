/*
 * Keeps every link the page follows inside the same WebView.
 */
package com.prisatra.sdk.gamesdk;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class GameWebViewClient extends WebViewClient{
    final GameCenterActivity activity;

    GameWebViewClient( GameCenterActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {

        // Returning true after loading here marks the URL as handled by this client.
        view.loadUrl(url);
        return true;
    }
}

package com.prisatra.sdk.gamesdk.page;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class GameWebViewClient extends WebViewClient{
    final MyGameActivity activity;

    GameWebViewClient( MyGameActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {

        view.loadUrl(url);
        return true;
    }
}

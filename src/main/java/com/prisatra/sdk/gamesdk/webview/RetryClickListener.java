/*
 * On an error-page click, resends /init and shows the loading view in place of the error page
 * until MainHandler gets the reply.
 */
package com.prisatra.sdk.gamesdk.webview;

import android.view.View;

/**
 * 重启
 */
class RetryClickListener implements View.OnClickListener {
    final JzGameWebViewBar bar;

    RetryClickListener(JzGameWebViewBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        bar.initSdk();
        bar.loadingView.setVisibility(View.VISIBLE);
        bar.errorPage.setVisibility(View.GONE);

    }
}

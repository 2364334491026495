package com.prisatra.sdk.gamesdk;

import android.app.Activity;
import android.os.Bundle;

import com.prisatra.sdk.gamesdk.webview.X5WebView;

/**
 * Shows the interactive ad page "hudongUrl". Opened on leaving a game ("activity" is
 * "GameCenterActivity"), closing it closes the game screens too.
 */
public class HuDongActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        X5WebView webView = new X5WebView(this, null);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("hudongUrl"));
    }

    @Override
    public void finish() {
        super.finish();
        if ("GameCenterActivity".equals(getIntent().getStringExtra("activity"))) {
            for (Activity activity : AppState.activities) {
                activity.finish();
            }
            AppState.activities.clear();
        }
    }
}

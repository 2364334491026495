/*
 * Runs on the main looper and acts on messages from the response listeners, the bridge and itself.
 * Separate if checks on what send each message into at most one branch. GAME_INFO with code 0
 * loads the game page and starts verification. A nonzero code queues INIT_ERROR, which swaps the
 * loading view for the error page. Message 48 opens GameCenterActivity with the URL and icon
 * stored by the bridge.
 */
package com.prisatra.sdk.gamesdk.webview;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prisatra.sdk.gamesdk.GameCenterActivity;
import com.prisatra.sdk.gamesdk.JzMessage;
import com.prisatra.sdk.gamesdk.R;
import com.prisatra.sdk.gamesdk.SdkLog;
import com.prisatra.sdk.gamesdk.model.AdRequestHolder;

/**
 * 处理结果
 */
class MainHandler extends Handler {
    final JzGameWebViewBar bar;

    MainHandler(JzGameWebViewBar bar, Looper looper) {
        super(looper);
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {

        // Sent by JsBridge.jzShowGameView after it stores gameUrl and gameIcon; bar.activity must
        // be non-null here.
        if (msg.what == 48) {
            Intent intent = new Intent(bar.activity, GameCenterActivity.class);
            intent.putExtra("game_url", bar.gameUrl);
            intent.putExtra("gameIcon", bar.gameIcon);
            intent.putExtra("skipType", "1");
            bar.context.startActivity(intent);
            bar.activity.overridePendingTransition(R.anim.revert_in_from_down, 0);
        }

        if (msg.what == GAME_INFO) {


            JzMessage jzMessage ;
            AdRequestHolder info = (AdRequestHolder) msg.obj;
            // Order on success: load the page, expose the bridge, install the chrome client, then
            // post /verifygame with this reply's token.
            if (info.code == 0) {
                bar.gameInfo = info;
                bar.webView.loadUrl(info.url);
                bar.addJsBridge();
                bar.stopLoading();
                bar.verifyGame(info);
                SdkLog.log(info.toString());
            } else {
                // Queued instead of run inline, so the error page appears after the callback below
                // has been told of the failure.
                sendEmptyMessage(INIT_ERROR);
            }

            // Runs for both outcomes and passes the server code through; for example, code 0 gives
            // "INIT SUCCESS". initCallback must already be set.
            jzMessage = new JzMessage(info.code, info.code == 0 ? "INIT SUCCESS" : "INIT FAILED");
            bar.initCallback.jzInitGameSdkCallback(jzMessage);

        }

        if (msg.what == INIT_ERROR) {
            bar.loadingView.setVisibility(View.GONE);
            bar.errorPage.setVisibility(View.VISIBLE);
        }
    }


    public static final int GAME_INFO = 21;
    public static final int INIT_ERROR = 22;
    public static final int VERIFY = 23;
    public static final int VERIFY_EMPTY = 24;
}

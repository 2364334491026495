/*
 * Exercises JzGameWebViewBar, the embeddable bar, against a local SdkServer whose answers each
 * test sets before the bar starts. Starting the bar posts the client credentials to /init, loads
 * the returned center URL and posts /verifygame. It also stores the ad ids per advertiser and
 * reports through the callback. bar() builds a host activity holding the bar and starts it, with
 * heard collecting the callback messages. The tests cover the success path, empty or unreadable
 * answers and tap-to-retry on the error page, and the page bridge that opens games and ad pages
 * and gives out the account.
 */
package com.prisatra.sdk.gamesdk.webview;

import static com.pridetra.audio.AudioHost.await;
import static com.prisatra.sdk.gamesdk.GameHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisatra.sdk.gamesdk.AdConfigStore;
import com.prisatra.sdk.gamesdk.GameAdInfo;
import com.prisatra.sdk.gamesdk.GameCenterActivity;
import com.prisatra.sdk.gamesdk.GameHost;
import com.prisatra.sdk.gamesdk.HuDongActivity;
import com.prisatra.sdk.gamesdk.JzMessage;
import com.prisatra.sdk.gamesdk.NetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class JzGameWebViewBarTest {
    /**
     * Messages passed to the bar's callback, in arrival order.
     */
    final List<JzMessage> heard = new CopyOnWriteArrayList<>();

    JzGameWebViewBar bar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JzGameWebViewBar bar = new JzGameWebViewBar(host);
        bar.setActivity(host);
        host.setContentView(bar);
        // The start happens here, so the server and AppState.baseUrl must be set before bar() is
        // called.
        bar.jzShowGameView(new GameAdInfo("cid", "secret", "host.test"), heard::add);
        return bar;
    }

    @Test
    public void startsTheGameCenterAndVerifies() throws Exception {
        try (SdkServer server = GameHost.server(GameHost.init(0, "{}"))) {
            JzGameWebViewBar bar = bar();
            // Waits for a callback message and for exactly one /verifygame form.
            await(() -> !heard.isEmpty() && server.received("/verifygame").size() == 1);
            assertEquals("0 INIT SUCCESS", heard.get(0).toString());
            Map<String, String> init = server.received("/init").get(0);
            // The /init form carries the client id, secret, host and the app's package name.
            assertEquals("cid secret host.test com.pridetra.audio", init.get("clientId") + " " + init.get("clientSecret")
                    + " " + init.get("host") + " " + init.get("packageName"));
            assertEquals("http://center.test/index.html", web(bar.webView).getLastLoadedUrl());
            Map<String, String> verify = server.received("/verifygame").get(0);
            // The verify form repeats the token, gameId and gameType from /init and sends the
            // device uuid as GameAccountId.
            assertEquals("tk 7 2 " + NetUtils.getUuid(bar.context), verify.get("token") + " " + verify.get("gameId")
                    + " " + verify.get("gameType") + " " + verify.get("GameAccountId"));
            // Ad ids are stored per advertiserId from adInfoList. An advertiser not listed, such
            // as "3", gives null.
            assertEquals("rv", AdConfigStore.getAdInfo(bar.context, "1").getRewardVideoVerticalId());
            assertEquals("rh2", AdConfigStore.getAdInfo(bar.context, "2").getRewardVideoHorizontalId());
            assertNull(AdConfigStore.getAdInfo(bar.context, "3"));
        }
    }

    @Test
    public void aFailedAnswerShowsTheErrorPageAndATapRetries() throws Exception {
        try (SdkServer server = GameHost.server("")) {
            // The first answer is an empty body.
            server.answer("/init", new byte[0]);
            JzGameWebViewBar bar = bar();
            await(() -> bar.errorPage.getVisibility() == View.VISIBLE);
            // The error page replaces the loading view.
            assertEquals(View.GONE, bar.loadingView.getVisibility());
            // Unparsable JSON must also end on the error page after the retry tap.
            server.answer("/init", "{");
            bar.errorPage.performClick();
            await(() -> bar.errorPage.getVisibility() == View.VISIBLE);
            // With the server closed the request cannot connect. Right after the tap the loading
            // view shows and the error page hides, until the failure brings the error page back.
            server.answer("/init", "").close();
            bar.errorPage.performClick();
            assertEquals(View.VISIBLE, bar.loadingView.getVisibility());
            assertEquals(View.GONE, bar.errorPage.getVisibility());
            await(() -> bar.errorPage.getVisibility() == View.VISIBLE);
            // None of the failures reaches the callback.
            assertEquals(0, heard.size());
        }
    }

    @Test
    public void thePageBridgeOpensGamesAndGivesTheAccount() throws Exception {
        try (SdkServer server = GameHost.server(GameHost.init(0, "{}"))) {
            JzGameWebViewBar bar = bar();
            await(() -> !heard.isEmpty());
            JzGameWebViewBar.JsBridge bridge = (JzGameWebViewBar.JsBridge) web(bar.webView).getJavascriptInterface("AndroidWebView");
            String uuid = NetUtils.getUuid(bar.context);
            // initAccount and JzOpenISplashAdListener both answer the device uuid.
            assertEquals(uuid, bridge.initAccount());
            assertEquals(uuid, bridge.JzOpenISplashAdListener());
            JSONObject ids = new JSONObject(bridge.jzGetUuid());
            // jzGetUuid answers JSON with the appId from /init, the token and the uuid.
            assertEquals("app1 tk " + uuid, ids.get("appid") + " " + ids.get("token") + " " + ids.get("uuid"));

            // The game URL is passed on to GameCenterActivity still encoded, alongside gameIcon.
            bridge.jzShowGameView("{\"gameUrl\":\"http%3A%2F%2Fgame.test%2F\",\"gameIcon\":\"http://game.test/i.png\"}");
            // Runs queued main-looper work before the test looks for the started activity.
            com.pridetra.audio.AudioHost.idle();
            Intent game = shadowOf(bar.activity).getNextStartedActivity();
            assertEquals(GameCenterActivity.class.getName(), game.getComponent().getClassName());
            assertEquals("http%3A%2F%2Fgame.test%2F http://game.test/i.png", game.getStringExtra("game_url") + " " + game.getStringExtra("gameIcon"));
            // openMygameView passes its url as game_url.
            bridge.openMygameView("{\"title\":\"t\",\"url\":\"http://game.test/2\"}");
            assertEquals("http://game.test/2", shadowOf(bar.activity).getNextStartedActivity().getStringExtra("game_url"));
            bridge.jzOpenHdAdView("http://ad.test/hd");
            Intent hd = shadowOf(bar.activity).getNextStartedActivity();
            HuDongActivity page = Robolectric.buildActivity(HuDongActivity.class, hd).setup().get();
            // The ad page's first content child is an X5WebView that loads the hudongUrl.
            X5WebView shown = (X5WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("http://ad.test/hd", web(shown).getLastLoadedUrl());
            bar.webView.setVisibility(View.INVISIBLE);
            // closeLoadingView is called off the main thread. It must still hide the loading view
            // and make the web view visible again.
            new Thread(bridge::closeLoadingView).start();
            await(() -> bar.loadingView.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, bar.webView.getVisibility());
        }
    }
}

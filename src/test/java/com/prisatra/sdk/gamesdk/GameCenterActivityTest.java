/*
 * Drives GameCenterActivity, the game page, against a local SdkServer that records the forms it
 * receives per path. Each test serves and stores an /init answer, then builds the page with a game
 * URL and an optional icon. It talks to the page through the JavaScript interface registered as
 * "AndroidWebView" or through its views, keys and message handler. One proxy catches every call on
 * both PrisatraGameSdk ad listeners into heard. sent waits for the nth form on a path. The tests
 * cover loading and error pages, pending statuses, ad requests by type, advertiser and orientation
 * choice, and exit behaviour per openStatus.
 */
package com.prisatra.sdk.gamesdk;

import static com.pridetra.audio.AudioHost.await;
import static com.pridetra.audio.AudioHost.idle;
import static com.prisatra.sdk.gamesdk.GameHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prisatra.sdk.gamesdk.listener.BannerAdListener;
import com.prisatra.sdk.gamesdk.listener.RewardVideoAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    /**
     * The game info the bridge hands to openGameCallback: game 7, account "acc", portrait.
     */
    static final String GAME = "{\"gameId\":7,\"gameAccountId\":\"acc\",\"isPortrait\":true}";
    /**
     * Names of the ad-listener methods called, in call order.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    SdkServer server;
    ActivityController<GameCenterActivity> controller;

    /** Stores the /init answer and opens the game page, with the host's listeners recording. */
    GameCenterActivity open(String init, String gameUrl, String icon) throws Exception {
        // server points AppState.baseUrl at the new server. store saves the /init answer the way
        // the bar would, because the page is opened without one.
        server = GameHost.server(init);
        GameHost.store(init);
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BannerAdListener.class,
                RewardVideoAdListener.class}, (p, m, args) -> {
            // Records the method name and returns null for every call on either interface.
            heard.add(m.getName());
            return null;
        });
        PrisatraGameSdk.bannerListener = (BannerAdListener) listener;
        PrisatraGameSdk.rewardListener = (RewardVideoAdListener) listener;
        controller = Robolectric.buildActivity(GameCenterActivity.class,
                new Intent().putExtra("game_url", gameUrl).putExtra("gameIcon", icon)).setup();
        // Runs the main-looper work queued by setup before the test looks at the page.
        idle();
        return controller.get();
    }

    GameCenterActivity open(String init) throws Exception {
        // The URL is sent encoded and holds a query and a space, so a load of the decoded text
        // shows the page decoded it.
        return open(init, URLEncoder.encode("http://game.test/play?a=1 b", "utf-8"), null);
    }

    static GameCenterActivity.JsBridge bridge(GameCenterActivity a) {
        // The interface lives on the android WebView inside X5WebView, which web reaches through
        // its shadow.
        return (GameCenterActivity.JsBridge) web(a.webView).getJavascriptInterface("AndroidWebView");
    }

    static void tap(View v) {
        // Sends only an ACTION_UP at the origin; the tapped controls must act on it alone.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Waits until the server holds n forms at path and gives the last one's field. */
    String sent(String path, int n, String field) throws Exception {
        await(() -> server.received(path).size() >= n);
        // n counts from 1, so the nth form sits at index n - 1.
        return server.received(path).get(n - 1).get(field);
    }

    @After
    public void stop() {
        // Tests that open a page twice close their first server themselves; this closes the last
        // one.
        server.close();
    }

    @Test
    public void gamePageLoadsShowsItsIconReloadsAndItsErrorPageLeaves() throws Exception {
        Bitmap icon = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 3 by 5 PNG served at /icon.png lets the test tell the loaded icon by its height of 5.
        server = GameHost.server("{}").answer("/icon.png", png.toByteArray());
        GameCenterActivity a = open(GameHost.init(0, "{}"), URLEncoder.encode("http://game.test/play?a=1 b", "utf-8"), server.url() + "/icon.png");
        assertEquals("http://game.test/play?a=1 b", web(a.webView).getLastLoadedUrl());
        await(() -> a.loadingViewLayout.getVisibility() == View.GONE);
        // When the loading view is gone the progress text must read 100%.
        assertEquals("100%", a.progressText.getText().toString());
        await(() -> ((BitmapDrawable) a.loadingImage.getDrawable()).getBitmap().getHeight() == 5);
        tap(a.findViewById(R.id.game_refresh));
        tap(a.findViewById(R.id.button_refresh_hori));
        // Each of the two refresh controls reloads once, giving 2.
        assertEquals(2, web(a.webView).getReloadInvocations());
        // The first server is closed here because open makes a new one.
        server.close();
        // An empty game URL must show the error page.
        GameCenterActivity none = open(GameHost.init(0, "{}"), "", null);
        assertEquals(View.VISIBLE, none.errorPageView.getVisibility());
        none.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Back on the error page still posts /closegameadinfo and finishes, but sends no
        // /exitgame.
        sent("/closegameadinfo", 1, "token");
        assertTrue(none.isFinishing() && server.received("/exitgame").isEmpty());
    }

    @Test
    public void gameBridgeKeepsTheGameAndSendsPendingStatuses() throws Exception {
        GameCenterActivity a = open(GameHost.init(0, "{}"));
        // One status is seeded in each pending list. After openGameCallback, the one in
        // failedStatusesAll reaches the page as jsLoadAdCallback. The one in failedStatusesLocal
        // is posted to /adplaystatus as openAdStatus.
        a.failedStatusesAll.clear();
        a.failedStatusesAll.add("shown");
        a.failedStatusesLocal.add("failed");
        bridge(a).openGameCallback(GAME);
        idle();
        assertEquals(7, a.openGameInfo.gameId);
        assertEquals("javascript:jsLoadAdCallback({\"status\":\"shown\"})", web(a.webView).getLastEvaluatedJavascript());
        assertEquals("failed", sent("/adplaystatus", 1, "openAdStatus"));
        JSONObject account = new JSONObject(bridge(a).initAccount());
        // initAccount answers version "v2" with the device uuid as accountId.
        assertEquals("v2 " + NetUtils.getUuid(a), account.get("version") + " " + account.get("accountId"));
        bridge(a).jzOpenHdAdView("http://ad.test/hd");
        // jzOpenHdAdView starts an activity carrying the URL as hudongUrl.
        assertEquals("http://ad.test/hd", shadowOf(a).getNextStartedActivity().getStringExtra("hudongUrl"));
    }

    @Test
    public void adsAskedForByThePageShowThroughTheAdService() throws Exception {
        GameCenterActivity a = open(GameHost.init(0, "{}"));
        bridge(a).openGameCallback(GAME);
        // adType 1 adds one banner view; adType 3 then loads and shows a reward video, so both
        // listeners report load, show and close.
        bridge(a).openAd("{\"adType\":\"1\"}");
        idle();
        assertEquals(1, a.bannerLayout.getChildCount());
        bridge(a).openAd("{\"adType\":\"3\"}");
        idle();
        assertTrue(heard.containsAll(List.of("onBannerAdLoad", "onRewardVideoAdLoad", "onAdShow", "onAdClose")));
        // Every openAd posts one /clickad: the fifth request must be the third form there.
        sent("/adplaystatus", 2, "adType");
        bridge(a).openAd("{\"adType\":\"5\"}");
        sent("/clickad", 3, "adType");
        bridge(a).openAd("{\"adType\":\"7\"}");
        idle();
        // Type 7 is served by advertiser 1, as the fourth click form shows.
        assertEquals("7", sent("/clickad", 4, "adType"));
        assertEquals("1", server.received("/clickad").get(3).get("advertiserId"));
        // The status for type 5 must equal NetUtils.buildStatus(1, 5, 0), and for type 2
        // buildStatus(1, 2, 0).
        assertEquals(NetUtils.buildStatus(1, 5, 0), sent("/adplaystatus", 3, "openAdStatus"));
        bridge(a).openAd("{\"adType\":\"2\"}");
        idle();
        assertEquals(NetUtils.buildStatus(1, 2, 0), sent("/adplaystatus", 4, "openAdStatus"));
        // Once the page is paused, a new ad request must post no /clickad: after 300 ms the count
        // is still five.
        controller.pause();
        bridge(a).openAd("{\"adType\":\"1\"}");
        Thread.sleep(300);
        assertEquals(5, server.received("/clickad").size());
    }

    @Test
    public void theAdvertiserIsChosenByTypeAndTheVideoByOrientation() throws Exception {
        // Blanking the "rv" id makes a load fail, and the reward listener hears onError.
        GameCenterActivity a = open(GameHost.init(0, "{}").replace("\"rv\"", "\" \""));
        assertTrue(heard.contains("onError"));
        // Type 4 must yield advertisers 1 and 2, type 3 only advertiser 1.
        a.loadAdIdsForType(4);
        assertEquals(List.of(1, 2), a.advertiserIds);
        a.loadAdIdsForType(3);
        assertEquals(List.of(1), a.advertiserIds);
        bridge(a).openGameCallback(GAME);
        bridge(a).openAd("{\"adType\":\"4\"}");
        // A type 4 request clicks through advertiser 1, the first of that list.
        assertEquals("1", sent("/clickad", 1, "advertiserId"));

        // A fresh vertical ad whose listener records "vertical" shows which video message 29
        // plays.
        a.rewardVideoVerticalAd = new TTRewardVideoAd();
        a.rewardVideoVerticalAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            public void onAdShow() {
                heard.add("vertical");
            }

            public void onAdClose() {
            }
        });
        heard.clear();
        // Message 29 with 1 plays the vertical ad and nothing reaches the SDK listener.
        a.messageHandler.sendMessage(MessageFactory.obtain(29, 1));
        idle();
        assertEquals(List.of("vertical"), heard);
        heard.clear();
        // With 2 the other video plays, and its show and close reach the reward listener.
        a.messageHandler.sendMessage(MessageFactory.obtain(29, 2));
        idle();
        assertEquals(List.of("onAdShow", "onAdClose"), heard);
    }

    @Test
    public void exitClosesAtOnceWithStatusZeroOrWithAdsOff() throws Exception {
        GameCenterActivity a = open(GameHost.init(0, "{}"));
        bridge(a).openGameCallback(GAME);
        // With openStatus 0, back finishes at once. It posts /closegameadinfo with the token "tk"
        // and /exitgame with the account "acc".
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
        assertEquals("tk", sent("/closegameadinfo", 1, "token"));
        assertEquals("acc", sent("/exitgame", 1, "gameAccountId"));
        server.close();
        // adInfoList is the last key, so replacing it to the end of the text closes the JSON with
        // an empty list. With no ad info the back control finishes straight away.
        GameCenterActivity off = open(GameHost.init(0, "{}").replaceAll("\"adInfoList\":.*", "\"adInfoList\":[]}"));
        tap(off.findViewById(R.id.game_back));
        assertTrue(off.isFinishing());
    }

    @Test
    public void exitWithStatusOneOpensTheAdPageWhoseCloseClosesTheGame() throws Exception {
        // openStatus 1 with an encoded adUrl makes exit start the ad page with the decoded URL.
        // The game stays open until that page finishes.
        GameCenterActivity a = open(GameHost.init(1, "{\"adUrl\":\"http%3A%2F%2Fad.test%2Fhd\"}"));
        bridge(a).openGameCallback(GAME);
        tap(a.findViewById(R.id.button_close_hori));
        Intent hd = shadowOf(a).getNextStartedActivity();
        assertEquals("http://ad.test/hd", hd.getStringExtra("hudongUrl"));
        assertFalse(a.isFinishing());
        Robolectric.buildActivity(HuDongActivity.class, hd).setup().get().finish();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitWithStatusTwoShowsOneAdFirst() throws Exception {
        // openStatus 2 with advertiser 1 and type 5: requestExit first shows that ad and posts its
        // status, and only the testjz click finishes the page.
        GameCenterActivity a = open(GameHost.init(2, "{\"advertiserId\":\"1\",\"adType\":\"5\"}"));
        bridge(a).openGameCallback(GAME);
        a.requestExit();
        idle();
        assertEquals("5", sent("/adplaystatus", 1, "adType"));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.testjz).performClick();
        assertTrue(a.isFinishing());
    }
}

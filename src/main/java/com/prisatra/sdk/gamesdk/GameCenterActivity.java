/*
 * Hosts a web game in an X5 web view and runs an ad waterfall for it through the imported
 * TTAdNative ad SDK. onCreate builds the views, URL-decodes and loads the game address, registers
 * the "AndroidWebView" JavaScript bridge, preloads ad slots from stored config and copies the
 * static SDK listeners. The page calls openAd, which resets adIndex and adType, sets openAdPending
 * and rebuilds advertiserIds; openNextAd then walks the stored open-ad list from adIndex and posts
 * message 25 for the first match, or 2000 when none is left. Ad load errors call openNextAd again,
 * so these fields are shared state guarded by the activity monitor. Exit requests go through
 * exitGame, which branches on the stored open status.
 */
package com.prisatra.sdk.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisatra.sdk.gamesdk.net.HttpClient;
import com.prisatra.sdk.gamesdk.net.HttpRequest;
import com.prisatra.sdk.gamesdk.net.HttpResponse;
import com.prisatra.sdk.gamesdk.net.ResponseCallback;
import com.prisatra.sdk.gamesdk.listener.AdEventListener;
import com.prisatra.sdk.gamesdk.listener.BannerAdListener;
import com.prisatra.sdk.gamesdk.listener.FullScreenVideoAdListener;
import com.prisatra.sdk.gamesdk.listener.InterstitialAdListener;
import com.prisatra.sdk.gamesdk.listener.RewardVideoAdListener;
import com.prisatra.sdk.gamesdk.listener.SplashAdListener;
import com.prisatra.sdk.gamesdk.model.AdRequestHolder;
import com.prisatra.sdk.gamesdk.model.OpenAdRequest;
import com.prisatra.sdk.gamesdk.utils.CircleImageView;
import com.prisatra.sdk.gamesdk.webview.X5WebView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are package-private, so helper classes built with this activity (handler, web
 * client, touch listeners, timer task) can reach them directly.
 */
public class GameCenterActivity extends Activity {


    /**
     * The listener fields stay null until bindAdListeners copies them from PrisatraGameSdk, and
     * every callback checks for null before forwarding.
     */
    private AdEventListener adEventListener;
    private InterstitialAdListener interstitialListener;
    private BannerAdListener bannerListener;
    RewardVideoAdListener rewardListener;
    private FullScreenVideoAdListener fullScreenListener;
    private SplashAdListener splashListener;

    /**
     * Read from the "game_url" extra in onCreate and replaced by its URL-decoded form before it is
     * loaded.
     */
    String gameUrl = null;

    private ImageView refreshButton;
    private ImageView backButton;
    private ImageView refreshHoriButton;
    private ImageView closeHoriButton;

    X5WebView webView;
    ImageView errorPageView;

    Context appContext;

    LinearLayout linearBtn;
    LinearLayout linearBtnHori;
    FrameLayout bannerLayout;

    LinearLayout loadingViewLayout;
    ProgressBar progressBar;
    TextView progressText;
    CircleImageView loadingImage;

    String gameIconUrl;
    String gameId;

    /**
     * Read from the "skipType" intent extra in onCreate.
     */
    private String skipType;

    /**
     * initViews creates the timer and its task once, and both finish and onDestroy cancel it.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Created in loadAds only when the ad config under key "1" exists; otherwise it stays null,
     * and showSplashAd checks for that.
     */
    TTAdNative adNative = null;

    /**
     * rewardVideoSlot and fullVideoSlot keep whichever slot loadAds built last, so the vertical
     * slot replaces the horizontal one when both ids are set.
     */
    AdSlot rewardVideoSlot;
    AdSlot fullVideoSlot;
    AdSlot nativeBannerSlot;
    /**
     * Filled by the load callbacks: orientation 2 goes to the horizontal field and orientation 1
     * to the vertical field.
     */
    TTRewardVideoAd rewardVideoHorizontalAd = null;
    TTRewardVideoAd rewardVideoVerticalAd = null;
    TTFullScreenVideoAd fullVideoVerticalAd;
    TTFullScreenVideoAd fullVideoHorizontalAd;

    /**
     * Each express ad loaded by the banner and interstitial callbacks is appended here before it
     * is rendered.
     */
    private List<TTNativeExpressAd> expressAds = new ArrayList<>();
    AdSlot interSlot;
    AdSlot loadingNativeSlot;

    /**
     * Set by the page through openGameCallback. While it is null, reward and full-screen failures
     * go to failedStatusesLocal instead of being reported, reportAdClick falls back to gameId, and
     * reportGameClosed posts no message 26.
     */
    OpenAdRequest openGameInfo;

    //设备方向
    boolean isPortrait = true;

    /**
     * failedStatusesAll collects both failure and cached statuses. failedStatusesLocal holds only
     * the failures that happen before openGameInfo is set.
     */
    ArrayList<String> failedStatusesAll = new ArrayList<>();
    ArrayList<String> failedStatusesLocal = new ArrayList<>();

    /**
     * Holds the raw JSON of the latest openAd call, and it is stored even when the call is then
     * ignored.
     */
    String lastOpenAdJson;

    AdRequestHolder adRequestHolder;
    /**
     * Limits status-2 exits to one open-ad attempt in this activity, so a second exit request
     * finishes directly.
     */
    private int openAdAttempts = 0;

    /**
     * Set in onPause and cleared in onResume, so openAd drops ad requests while the activity is in
     * the background.
     */
    boolean paused = false;

    //广告投放商
    List<Integer> advertiserIds = new ArrayList<>();
    /**
     * adType holds the current ad type code (1 to 7). adIndex is the position in the stored
     * open-ad list where openNextAd resumes.
     */
    private int adType;
    private int adIndex = 0;

    /**
     * Set by openAd. openNextAd does nothing while this is false, so ad errors before the first
     * page request don't start a waterfall.
     */
    boolean openAdPending = false;


    /**
     * Bound to the main looper, so messages sent from the JavaScript bridge thread and the icon
     * download thread are handled on the UI thread.
     */
    Handler messageHandler = new GameMessageHandler(this, Looper.getMainLooper());

    private WebViewClient webViewClient = new GameWebViewClient(this);

    /**
     * reloadPage resets this to 0.
     */
    int reloadCount = 0;

    /**
     * Receives the response of the /closegameadinfo request that reportGameClosed sends.
     */
    ResponseCallback<HttpResponse> closeGameCallback = new CloseGameCallback(this);

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        errorPageView = findViewById(R.id.error_page);
        webView = findViewById(R.id.game_webView);
        bannerLayout = findViewById(R.id.bannerLayout);
        loadingViewLayout = findViewById(R.id.loading_viewg);
        loadingImage = findViewById(R.id.game_loading);
        progressBar = findViewById(R.id.progressbar_1);
        progressText = findViewById(R.id.game_proce_text);
        refreshButton = findViewById(R.id.game_refresh);
        backButton = findViewById(R.id.game_back);
        refreshHoriButton = findViewById(R.id.button_refresh_hori);
        closeHoriButton = findViewById(R.id.button_close_hori);
        linearBtn = findViewById(R.id.linear_btn);
        linearBtnHori = findViewById(R.id.linear_btn_hori);
        findViewById(R.id.testjz).setOnClickListener(new GameViewClickListener(this));
        //timer
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new RepeatTimerTask(this);
            // The first run happens at once, then one every 40 ms (25 per second), on the Timer's
            // own background thread and not on the UI thread.
            timer.schedule(timerTask, 0, 40);
        }

        // The client is set before onCreate calls loadUrl, so page events of the first load
        // already reach GameWebViewClient.
        webView.setWebViewClient(webViewClient);
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        // The extension may be null, so the scroll-bar call is guarded.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }


        // The application context is used for stored config and network helpers so that they don't
        // hold the activity.
        appContext = this.getApplicationContext();

        //判断是否有网
        boolean isNetworkAvailable = NetUtils.isNetworkAvailable(appContext);
        // Without a network only the error overlay is shown; onCreate still goes on to load the
        // game URL.
        if (!isNetworkAvailable) {
            errorPageView.setVisibility(View.VISIBLE);
        }


        refreshButton.setOnTouchListener(new RefreshTouchListener(this));

        backButton.setOnTouchListener(new BackTouchListener(this));

        refreshHoriButton.setOnTouchListener(new RefreshHoriTouchListener(this));

        closeHoriButton.setOnTouchListener(new CloseTouchListener(this));

    }


    /**
     * 退出游戏。试着请求开屏广告
     */
    private void exitGame() {

        // When ads are disabled globally, the close is reported and the activity finishes at once.
        if (!NetUtils.isAdEnabled()) {
            reportGameClosed();
            finish();
            return;
        }
        // Status 0 closes, 1 opens the stored ad page, and 2 asks for one open ad. Any other value
        // matches no branch, so the activity stays open.
        int openStatus = AdConfigStore.getOpenStatus(appContext);
        if (openStatus == 0) {
            reportGameClosed();
            finish();
        } else if (openStatus == 1) {
            //直接打开网页
            try {
                String openAdJson = AdConfigStore.getOpenAdJson(appContext);
                JSONObject jsonObject = new JSONObject(openAdJson);
                // If the stored JSON has no "adUrl", the activity closes as in status 0.
                if (!jsonObject.has("adUrl")) {
                    reportGameClosed();
                    finish();
                    return;
                }
                final String adUrl = jsonObject.getString("adUrl");
                try {
                    // The close is reported, but this branch doesn't finish the activity.
                    // HuDongActivity is started over it, with the "activity" extra naming this
                    // screen.
                    reportGameClosed();
                    // The stored adUrl is URL-encoded, and it is decoded before it is handed to
                    // the page activity.
                    String body = URLDecoder.decode(adUrl, "utf-8");
                    SdkLog.log("adUrl " + body);
                    Intent intent = new Intent(GameCenterActivity.this, HuDongActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("hudongUrl", body);
                    intent.putExtra("activity", "GameCenterActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.revert_in_from_down, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Reached when the stored JSON can't be parsed, and the activity then closes.
                reportGameClosed();
                finish();
            }

        } else if (openStatus == 2) {
            // Only the first status-2 exit asks for an ad. Once openAdAttempts is 1, the else
            // branch closes.
            if (openAdAttempts < 1) {
                openAdAttempts++;
                try {
                    String openAdJson = AdConfigStore.getOpenAdJson(appContext);
                    JSONObject jsonObject = new JSONObject(openAdJson);
                    int advertiserId = NetUtils.getIntField(jsonObject, "advertiserId");
                    int adType = NetUtils.getIntField(jsonObject, "adType");
                    OpenAdRequest openAdRequest = new OpenAdRequest();
                    openAdRequest.adType = adType;
                    openAdRequest.advertiserId = advertiserId;
                    // Message 42 carries the stored advertiser and type; stored
                    // {"advertiserId":1,"adType":2} becomes a request with advertiserId 1 and
                    // adType 2. The activity stays open, and what follows is up to messageHandler.
                    messageHandler.sendMessage(MessageFactory.obtain(42, openAdRequest));
                } catch (Exception e) {
                    reportGameClosed();
                    finish();
                }

            } else {
                reportGameClosed();
                finish();
            }
        }
    }

    private void addJsBridge() {
        // "AndroidWebView" is the global name under which page scripts call the JsBridge methods.
        webView.addJavascriptInterface(new JsBridge(GameCenterActivity.this), "AndroidWebView");
    }


    /**
     * Methods marked with JavascriptInterface run on the web view's bridge thread and not the main
     * thread, which is why they post to messageHandler or lock the activity.
     */
    public class JsBridge {

        /**
         * Kept from the constructor; the methods use the outer activity's fields instead.
         */
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openGameCallback(String info) {
            SdkLog.log("openGameCallback" + " = " + info);
            try {
                // Message 41 is queued before "isPortrait" is read. If that key is missing,
                // getBoolean throws, the exception is logged, and isPortrait keeps its previous
                // value (true at start).
                JSONObject jsonObject = new JSONObject(info);
                openGameInfo = OpenAdRequest.fromJson(jsonObject);
                SdkLog.log("openGameCallback " + " = " + openGameInfo.toString());
                messageHandler.sendEmptyMessage(41);
                isPortrait = jsonObject.getBoolean("isPortrait");
                Log.i("openGameCallback", jsonObject.getBoolean("isPortrait") + "-------->");
            } catch (Exception e) {
                Log.i("openGameCallback", e.getMessage() + "-------->");
            }
        }


        @JavascriptInterface
        public void jzExitGameCallback(String data) {
            SdkLog.log("jzExitGameCallback" + " = " + data + "------->");
            exitGame();
        }

        @JavascriptInterface
        public void jzOpenHdAdView(String data) {
            SdkLog.log("jzOpenHdAdView" + " = " + data);
            try {
                Intent intent = new Intent(GameCenterActivity.this, HuDongActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("hudongUrl", data);
                intent.putExtra("type", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.revert_in_from_down, 0);
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public String initAccount() {
            // Returns a JSON string such as {"version":"v2","accountId":"..."} to the script; it
            // carries the same id sent as gameAccountId in the reports.
            String gameAccountId = NetUtils.getUuid(appContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("version", "v2");
                jsonObject.put("accountId", gameAccountId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        //调用广告
        @JavascriptInterface
        public void openAd(String info) {
            lastOpenAdJson = info;
            Log.i("wyumer", info + "-----" + "openAd");
            try {
                // Requests are dropped without notice when ads are disabled or the activity is
                // paused.
                if (!NetUtils.isAdEnabled()) {
                    return;
                }
                if (paused) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(info);
                OpenAdRequest openAdRequest = OpenAdRequest.fromJson(jsonObject);
                // The ad callbacks walk the same list and index on the main thread.
                synchronized (GameCenterActivity.this) {
                    // Resetting the index restarts the waterfall at the head of the stored list,
                    // and the new adType replaces any request still running.
                    adIndex = 0;

                    // A non-numeric "adType" throws NumberFormatException, which the empty catch
                    // swallows, so the request is lost. The lock is released as the exception
                    // leaves the block.
                    adType = Integer.valueOf(jsonObject.getString("adType"));
                    openAdPending = true;
                    //根据类型去获取对应的广告商
                    loadAdIdsForType(Integer.valueOf(jsonObject.getString("adType")));
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Blocks until the image is read, so it must run off the main thread, where Android rejects
     * network calls.
     */
    public Bitmap downloadBitmap(String url) {

        Bitmap bitmap = null;
        HttpURLConnection httpUrlConnection = null;

        try {

            URL imageUrl = new URL(url);

            httpUrlConnection = (HttpURLConnection) imageUrl.openConnection();

            // Only a connect timeout of 6 seconds is set; reading the body has no timeout here.
            httpUrlConnection.setConnectTimeout(6000);

            httpUrlConnection.setDoInput(true);

            httpUrlConnection.setUseCaches(false);

            httpUrlConnection.connect();

            InputStream input = httpUrlConnection.getInputStream();

            // decodeStream returns null for data it can't decode, and message 1000 is then sent
            // with a null bitmap.
            bitmap = BitmapFactory.decodeStream(input);

            input.close();

            Message msg = new Message();

            // Message 1000 is sent only when the stream was read without an exception. On failure
            // nothing is posted and null is returned.
            msg.what = 1000;

            msg.obj = bitmap;

            messageHandler.sendMessage(msg);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            // Closes the connection and its stream, also after a failed read.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }

        return bitmap;

    }


    /**
     * Handles the splash load that showSplashAd starts. Failures and timeouts move the waterfall
     * to the next advertiser.
     */
    class SplashCallback implements TTAdNative.SplashAdListener {

        @Override
        public void onError(int code, String message) {

            SdkLog.log("TTRewardVideoAdListener " + code + " --> " + message);
            // The status is reported before openNextAd, so the failure report comes ahead of the
            // next attempt, and the SDK listener is told last.
            String failedStatus = NetUtils.buildStatus(1, 2, 1);
            reportAdPlayStatus(failedStatus, 1, 2);
            openNextAd();

            if (splashListener != null) {
                splashListener.onError(code, message);
            }
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {

            SdkLog.log(" onSplashAdLoad ");

            // The wrapper gets this callback and the loaded ad, and FullScreenAdActivity shows it
            // using the application context.
            SplashAdWrapper splashAdWrapper = new SplashAdWrapper(this, ad);

            FullScreenAdActivity.showSplash(appContext, splashAdWrapper);

            String openStatus = NetUtils.buildStatus(1, 2, 0);

            reportAdPlayStatus(openStatus, 1, 2);

            if (splashListener != null) {
                splashListener.onSplashAdLoad();
            }

        }

        @Override
        public void onTimeout() {
            openNextAd();
            if (splashListener != null) {
                splashListener.onTimeout();
            }
        }


    }

    /**
     * Loads the interstitial express ad. Only the first ad of the list is used.
     */
    class NativeExpressCallback implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String message) {
            SdkLog.log("TTNativeExpressAdListener" + " = " + message + "------->");
            String errorStatus = NetUtils.buildStatus(1, 7, 0);
            reportAdPlayStatus(errorStatus, 1, 7);
            openNextAd();
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // An empty result returns without calling openNextAd, so no further advertiser is
            // tried from this callback.
            if (ads == null || ads.size() == 0) {
                return;
            }
            TTNativeExpressAd ad = ads.get(0);
            expressAds.add(ad);
            // 30 * 1000 is 30000 ms between slides.
            ad.setSlideIntervalTime(30 * 1000);

            // The listener is bound before render so that render results reach
            // InterstitialExpressListener.
            bindInterstitialInteraction(ad);

            ad.render();
        }
    }

    private void bindInterstitialInteraction(TTNativeExpressAd ad) {

        // The listener gets both the activity and the ad it handles.
        ad.setExpressInteractionListener(new InterstitialExpressListener(this, ad));

    }


    /**
     * Works like NativeExpressCallback, but it also reports failures to bannerListener and calls
     * onBannerAdLoad right after render is requested, before rendering finishes.
     */
    class BannerCallback implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String message) {
            SdkLog.log("TTBannerAdListener" + " = " + message + "------->");
            String errorStatus = NetUtils.buildStatus(1, 1, 1);
            reportAdPlayStatus(errorStatus, 1, 1);

            SdkLog.log("TTBanner onError " + code + " " + message + " status " + errorStatus);

            openNextAd();
            if (bannerListener != null) {
                bannerListener.onError(code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {


            if (ads == null || ads.size() == 0) {
                return;
            }
            final TTNativeExpressAd ad = ads.get(0);
            expressAds.add(ad);
            ad.setSlideIntervalTime(30 * 1000);

            bindBannerInteraction(ad);

            ad.render();

            if (bannerListener != null) {
                bannerListener.onBannerAdLoad();
            }

        }
    }

    private void bindBannerInteraction(TTNativeExpressAd ad) {

        // The banner gets the shared interaction listener and a dislike callback bound to this
        // activity.
        ad.setExpressInteractionListener(new BannerExpressInteractionListener(this));

        ad.setDislikeCallback(GameCenterActivity.this, new DislikeCallback(this));

    }


    //load ad slot in the first start
    private void loadAds() {
        //ad slot
        AdInfo devConfig = AdConfigStore.getAdInfo(appContext, String.valueOf(1));
        // The ids come from the ad config under key "1". Without it no slot is built and adNative
        // stays null.
        if (devConfig != null) {

            // createAdNative gets the activity rather than appContext.
            adNative = TTAdSdk.getAdManager().createAdNative(GameCenterActivity.this);

            String horizontalRewardId = devConfig.getRewardVideoHorizontalId();
            String verticalRewardId = devConfig.getRewardVideoVerticalId();

            if (!TextUtils.isEmpty(horizontalRewardId)) {
                // The horizontal reward slot uses orientation 2. Loading starts at once, and
                // RewardVideoCallback(2) stores the result in rewardVideoHorizontalAd.
                AdSlot rewardSlot = new AdSlot.Builder()
                        .setCodeId(horizontalRewardId)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setUserID("")//用户id,必传参数
                        .setOrientation(2)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .setMediaExtra("media_extra") //用户透传的信息，可不传
                        .build();

                adNative.loadRewardVideoAd(rewardSlot, new RewardVideoCallback(2));
                rewardVideoSlot = rewardSlot;

            }

            if (!TextUtils.isEmpty(verticalRewardId)) {
                AdSlot rewardSlot = new AdSlot.Builder()
                        .setCodeId(verticalRewardId)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setUserID("")//用户id,必传参数
                        .setOrientation(1)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .setMediaExtra("media_extra") //用户透传的信息，可不传
                        .build();

                // Orientation 1 is vertical, and RewardVideoCallback(1) stores the result in
                // rewardVideoVerticalAd.
                adNative.loadRewardVideoAd(rewardSlot, new RewardVideoCallback(1));
                rewardVideoSlot = rewardSlot;
            }

            String fullHorizontal = devConfig.getFullVideoHorizontalId();
            String fullVertical = devConfig.getFullVideoVerticalId();

            if (!TextUtils.isEmpty(fullHorizontal)) {

                AdSlot fullscreenSlot = new AdSlot.Builder()
                        .setCodeId(fullHorizontal)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(2)
                        .build();

                // The number passed to FullScreenVideoCallback matches the slot orientation, so a
                // loaded ad lands in the matching full-screen field.
                adNative.loadFullScreenVideoAd(fullscreenSlot, new FullScreenVideoCallback(2));
                fullVideoSlot = fullscreenSlot;
            }

            if (!TextUtils.isEmpty(fullVertical)) {
                AdSlot fullscreenSlot = new AdSlot.Builder()
                        .setCodeId(fullVertical)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build();
                adNative.loadFullScreenVideoAd(fullscreenSlot, new FullScreenVideoCallback(1));
                fullVideoSlot = fullscreenSlot;
            }

            String nativeBanner = devConfig.getNativebannerId();
            if (!TextUtils.isEmpty(nativeBanner)) {
                // The banner, interstitial and loading slots are only built here and not
                // requested.
                nativeBannerSlot = new AdSlot.Builder()
                        .setCodeId(nativeBanner)
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量为1到3条
                        .setExpressViewAcceptedSize(640, 50)//期望模板广告view的size,单位dp
                        .setImageAcceptedSize(640, 50)//这个参数设置即可，不影响模板广告的size
                        .build();
            }

            String inter = devConfig.getInterId();
            if (!TextUtils.isEmpty(inter)) {

                interSlot = new AdSlot.Builder()
                        .setCodeId(inter)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(350, 350)
                        .setImageAcceptedSize(600, 600)
                        .build();
            }

            String loadingNative = devConfig.getLoadingNativeId();
            if (!TextUtils.isEmpty(loadingNative)) {
                loadingNativeSlot = new AdSlot.Builder()
                        .setCodeId(loadingNative)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
            }
        }


        // The config under key "3" is read and its app id checked, but nothing follows from it.
        AdInfo openInfo = AdConfigStore.getAdInfo(appContext, String.valueOf(3));

        if (openInfo != null) {
            String openAd = openInfo.getAppId();
            if (!TextUtils.isEmpty(openAd)) {
            }
        }

    }

    /**
     * Only non-null static listeners are copied, so a null static value never clears one already
     * held. This runs after loadAds, so a load callback that fires first finds no listener.
     */
    private void bindAdListeners() {
        if (PrisatraGameSdk.adEventListener != null) {
            adEventListener = PrisatraGameSdk.adEventListener;
        }

        if (PrisatraGameSdk.interstitialListener != null) {
            interstitialListener = PrisatraGameSdk.interstitialListener;
        }

        if (PrisatraGameSdk.rewardListener != null) {
            rewardListener = PrisatraGameSdk.rewardListener;
        }

        if (PrisatraGameSdk.fullScreenListener != null) {
            fullScreenListener = PrisatraGameSdk.fullScreenListener;
        }

        if (PrisatraGameSdk.bannerListener != null) {
            bannerListener = PrisatraGameSdk.bannerListener;
        }

        if (PrisatraGameSdk.splashListener != null) {
            splashListener = PrisatraGameSdk.splashListener;
        }
    }


    @Override
    public void finish() {
        //退出
        super.finish();
        // The timer is cancelled here as well as in onDestroy, and calling Timer.cancel a second
        // time has no effect.
        if (timer != null) {
            timer.cancel();
        }
        // Plays the slide-out-to-top animation on exit.
        overridePendingTransition(0,
                R.anim.revert_out_to_up);
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // From API 28, the fullscreen flags and short-edge cutout mode let the game draw into the
        // display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_game_center);
        // Registers the activity in the shared AppState activity list.
        AppState.activities.add(this);
        // Runs before the extras are read, so errorPageView already exists when the URL checks use
        // it.
        initViews();


        gameUrl = getIntent().getStringExtra("game_url");
        gameIconUrl = getIntent().getStringExtra("gameIcon");
        gameId = getIntent().getStringExtra("gameId");
        skipType = getIntent().getStringExtra("skipType");


        // An empty URL returns early, which skips the bridge, ad loading, listeners and icon
        // download.
        if (TextUtils.isEmpty(gameUrl)) {
            errorPageView.setVisibility(View.VISIBLE);
            return;
        } else {
            try {

                // If decoding throws, gameUrl keeps its encoded value, and finally still loads it
                // because it is not empty.
                gameUrl = URLDecoder.decode(gameUrl, "utf-8");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (TextUtils.isEmpty(gameUrl)) {
                    errorPageView.setVisibility(View.VISIBLE);
                } else {
                    webView.loadUrl(gameUrl);
                }
            }

        }

        // The bridge is added after loadUrl is called, while ad preloading and listener binding
        // follow.
        addJsBridge();

        loadAds();

        bindAdListeners();

        try {
            if (gameIconUrl != null) {
                // The icon is fetched on a new thread only when a "gameIcon" extra was given; a
                // failure to start it is ignored.
                new Thread(new IconDownloadRunnable(this)).start();
            }
        } catch (Exception e) {
        }

    }


    @Override
    protected void onDestroy() {
        // Stops the timer, then stops and destroys the web view, whose field is set to null.
        if (timer != null) {
            timer.cancel();
        }
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Log.e("GameActivity", e.getMessage());
        }
        super.onDestroy();
    }




    /**
     * 物理返回按钮监听
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, so the system never finishes the activity directly; exitGame
        // decides whether to close or show an ad.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requestExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Package-visible, so other classes can trigger the same exit path as the back key.
     */
    void requestExit() {
        exitGame();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwards pause to the web view before blocking ad requests through paused.
        webView.onPause();

        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();


        paused = false;
    }

    /**
     * Rebuilds advertiserIds from AppState.adConfig in config order. It keeps each advertiser
     * whose slot id for the type is non-empty: 1 banner, 2 loading native, 3 vertical reward, 4
     * horizontal reward, 5 vertical full, 6 horizontal full, 7 interstitial. Any other type leaves
     * the list empty. For example, with adType 3 and configs for advertisers 1 (vertical reward
     * set) and 2 (unset), the list becomes [1].
     */
    public synchronized void loadAdIdsForType(int adType) {

        advertiserIds.clear();

        List<AdInfo> adInfoList = AppState.adConfig.getAdInfoList();

        for (int i = 0; i < adInfoList.size(); i++) {

            if (adType == 1) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getNativebannerId())) {
                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }

            } else if (adType == 2) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getLoadingNativeId())) {
                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }

            } else if (adType == 3) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getRewardVideoVerticalId())) {

                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }

            } else if (adType == 4) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getRewardVideoHorizontalId())) {
                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }

            } else if (adType == 5) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getFullVideoVerticalId())) {
                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }

            } else if (adType == 6) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getFullVideoHorizontalId())) {
                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }

            } else if (adType == 7) {
                if (!TextUtils.isEmpty(adInfoList.get(i).getInterId())) {

                    advertiserIds.add(adInfoList.get(i).getAdvertiserId());
                }
            }
        }

        //打开下一个广告
        openNextAd();

    }


    //上报-------------------------------
    public void reportAdPlayStatus(String status, int adSourceId, int adType) {
        // Posts a form to /adplaystatus. gameId comes from the intent extra and may be null. Every
        // caller here passes 1 as adSourceId.
        HashMap<String, String> body = new HashMap<>();
        body.put("type", "adplaystatus");
        body.put("time", NetUtils.currentTime());
        body.put("clientId", AdConfigStore.getClientId(appContext));
        body.put("adType", String.valueOf(adType));

        body.put("gameId", gameId);
        body.put("gameAccountId", NetUtils.getUuid(appContext));
        body.put("advertiserId", String.valueOf(adSourceId));
        body.put("openAdStatus", status);

        NetUtils.postParams(appContext, "/adplaystatus", body);
    }


    /**
     * openNextAd calls this each time it dispatches an ad request. It sends the clientId under
     * "appId", and uses the game id from openGameInfo when the page has reported one.
     */
    public void reportAdClick(String adSourceId, String adType) {
        HashMap<String, String> body = new HashMap<>();
        body.put("type", "clickad");
        body.put("time", NetUtils.currentTime());
        body.put("appId", AdConfigStore.getClientId(appContext));
        body.put("gameId", openGameInfo == null ? gameId : String.valueOf(openGameInfo.gameId));
        body.put("gameAccountId", NetUtils.getUuid(appContext));
        body.put("advertiserId", adSourceId);
        body.put("adType", adType);
        NetUtils.postParams(appContext, "/clickad", body);
    }

    public void reportGameClosed() {

        HashMap<String, String> body = new HashMap<>();
        body.put("clientId", AdConfigStore.getClientId(appContext));
        body.put("token", AdConfigStore.getToken(appContext));

        // The client id and token are form-encoded and sent as the body of the asynchronous
        // /closegameadinfo request.
        String query = NetUtils.encodeParams(body, "utf-8");

        HttpRequest request = new HttpRequest(closeGameCallback);
        request.setBaseUrl(AppState.baseUrl).setPath("/closegameadinfo").setBody(query);
        HttpClient.getInstance().send(request);
        //关闭游戏
        if (openGameInfo != null)
            messageHandler.sendMessage(MessageFactory.obtain(26, openGameInfo));

    }


    class RewardVideoCallback implements TTAdNative.RewardVideoAdListener {
        /**
         * Here adType is the orientation (1 vertical, 2 horizontal) and hides the activity's ad
         * type code of the same name.
         */
        int adType = 1;

        public RewardVideoCallback(int adType) {
            this.adType = adType;
        }

        /**
         * Lets RewardAdInteractionListener reach the outer activity.
         */
        GameCenterActivity activity() {
            return GameCenterActivity.this;
        }


        @Override
        public void onError(int code, String message) {
            SdkLog.log("TTRewardVideoAdListener " + code + " --> " + message);

            // A failure is reported only once the game is open, otherwise kept in the local list.
            // Either way it is added to failedStatusesAll before the waterfall advances.
            String failedStatus = NetUtils.buildStatus(1, 3, 3);

            if (openGameInfo != null) {
                reportAdPlayStatus(failedStatus, 1, 3);
            } else {
                failedStatusesLocal.add(failedStatus);
            }
            failedStatusesAll.add(failedStatus);
            openNextAd();
            if (rewardListener != null) {
                rewardListener.onError(code, message);
            }

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // Any orientation other than 1 or 2 keeps no reference to the ad.
            if (adType == 2) {
                rewardVideoHorizontalAd = ad;
            } else if (adType == 1) {
                rewardVideoVerticalAd = ad;
            }
            Log.i("ysler", "onRewardVideoAdLoad------->" + "1");
            if (rewardListener != null) {
                Log.i("ysler", "onRewardVideoAdLoad------->" + "2");
                rewardListener.onRewardVideoAdLoad();
            }

            // The interaction listener is attached after the app listener has been told of the
            // load.
            ad.setRewardAdInteractionListener(new RewardAdInteractionListener(this));
        }

        @Override
        public void onRewardVideoCached() {
            //模版激励视频广告
            String status = NetUtils.buildStatus(1, 3, 2);
            failedStatusesAll.add(status);
            Log.i("ysler", "onRewardVideoCached------->" + "1");
            if (rewardListener != null) {
                Log.i("ysler", "onRewardVideoCached------->" + "2");
                rewardListener.onRewardVideoCached();
            }
        }
    }


    /**
     * Loads the splash ad of the loading slot, which SplashCallback shows.
     */
    void showSplashAd(AdRequestHolder holder) {
        // Does nothing when loadAds created no ad client or no loading slot id was configured.
        if (adNative != null && loadingNativeSlot != null) {
            adNative.loadSplashAd(loadingNativeSlot, new SplashCallback());
        }
    }

    public void reloadPage() {
        // The reload count is reset before the page reloads.
        reloadCount = 0;
        webView.reload();
    }


    /**
     * As in RewardVideoCallback, adType is the slot orientation.
     */
    class FullScreenVideoCallback implements TTAdNative.FullScreenVideoAdListener {

        int adType;

        public FullScreenVideoCallback(int adType) {
            this.adType = adType;
        }

        @Override
        public void onError(int code, String message) {
            SdkLog.log("TTFullVideoAdListener " + code + " --> " + message);
            String failedStatus = NetUtils.buildStatus(1, 4, 3);
            if (openGameInfo != null) {
                // The failure is reported with ad type 5 whatever the orientation.
                reportAdPlayStatus(failedStatus, 1, 5);
            } else {
                failedStatusesLocal.add(failedStatus);
            }
            failedStatusesAll.add(failedStatus);
            openNextAd();
            if (fullScreenListener != null) {
                fullScreenListener.onError(code, message);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            if (adType == 2) {
                fullVideoHorizontalAd = ad;
            } else if (adType == 1) {
                fullVideoVerticalAd = ad;
            }
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenVideoAdLoad();
            }


        }

        @Override
        public void onFullScreenVideoCached() {
            String status = NetUtils.buildStatus(1, 4, 2);
            // The cached status is added to failedStatusesAll, as it is for reward video.
            failedStatusesAll.add(status);
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenVideoCached();
            }
        }

    }


    public synchronized void openNextAd() {

        // Ad errors that come before the page requests an ad stop here.
        if (!openAdPending) {
            return;
        }

        // Walks the stored open-ad list from adIndex and dispatches the first entry whose
        // advertiser is in advertiserIds and whose type equals adType. For example, with list
        // [{1,3},{2,3}], ids [1,2] and type 3: the first call sends advertiser 1 and sets adIndex
        // to 1; an onError then sends advertiser 2; a third call posts 2000.
        String openAdList = AdConfigStore.getOpenAdList(appContext);
        try {
            JSONArray jsonArray = new JSONArray(openAdList);
            int length = jsonArray.length();

            while (adIndex < length) {
                // An entry that isn't a JSON object throws ClassCastException, which is caught,
                // and nothing is posted.
                JSONObject jsonObject = (JSONObject) jsonArray.get(adIndex);

                for (int j = 0; j < advertiserIds.size(); j++) {


                    // The ids are compared as strings, so advertiserId 2 matches "2".
                    if (jsonObject.getString("advertiserId").equals(advertiserIds.get(j) + "")) {

                        if (Integer.valueOf(jsonObject.getString("adType"))==adType){

                            // The index moves past the entry before it is dispatched, so the next
                            // call resumes after it.
                            adIndex += 1;
                            String info = "{\n" +
                                    "\t\"adType\": \"" + adType + "\",\n" +
                                    "\t\"advertiserId\": " + jsonObject.getString("advertiserId") + "\n" +
                                    "}";

                            Log.i("wyumer", info+"----->");

                            JSONObject jsonObject1 = new JSONObject(info);
                            OpenAdRequest openAdRequest = OpenAdRequest.fromJson(jsonObject1);
                            SdkLog.log("openAd = " + openAdRequest.toString());
                            // Message 25 asks the handler to load this advertiser's ad, and the
                            // dispatch is then reported through reportAdClick.
                            messageHandler.sendMessage(MessageFactory.obtain(25, openAdRequest));
                            reportAdClick(jsonObject.getString("advertiserId"), jsonObject.getString("adType"));

                            return;
                        }

                    }
                }

                adIndex += 1;
            }
            // Message 2000 marks the list as exhausted, including when the stored list is empty. A
            // list that can't be parsed posts nothing.
            Message message = new Message();
            message.what = 2000;
            messageHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

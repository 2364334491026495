/*
 * Handles numbered messages for the game center activity on the looper given at construction,
 * reading and writing that activity's views, ad objects, game URL and status lists. Ad requests
 * (25 and 42) are mapped by advertiser and ad type to follow-up messages. Those messages either
 * pick a loaded ad object (29, 31) and then show it and report the play (30, 32), or load a
 * banner, interaction or splash ad. Other messages switch the loading and error views after the
 * config reply, load or reload the game page, post an exit report, flush queued failed statuses
 * and open a new game center activity. Branches that set nextMessage break out of the switch so it
 * is sent at the end; all others return.
 */
package com.prisatra.sdk.gamesdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import android.graphics.Bitmap;

import com.prisatra.sdk.gamesdk.model.AdRequestHolder;
import com.prisatra.sdk.gamesdk.model.OpenAdRequest;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the activity whose fields every branch reads and writes; messages are handled on the
 * looper passed in, so these updates run on that looper's thread.
 */
class GameMessageHandler extends Handler{

    final GameCenterActivity activity;

    GameMessageHandler( GameCenterActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Set only by branches that break out of the switch; every other branch returns, so the
        // send after the switch runs only when this holds a message.
        Message nextMessage;
        switch(message.what)
        {
            default:
                return;
            // Reply to the ad config request: the error page and the loading view are both hidden
            // whatever the code. Only code 0 keeps the holder, which message 28 reuses for the
            // splash ad and message 40 reads for the game URL, and shows the splash ad.
            case 21:
                AdRequestHolder holder = (AdRequestHolder) message.obj;
                if (this.activity.errorPageView != null) {
                    this.activity.errorPageView.setVisibility(View.GONE);
                }
                if (this.activity.loadingViewLayout != null) {
                    this.activity.loadingViewLayout.setVisibility(View.GONE);
                }
                if (holder.code == 0) {
                    this.activity.adRequestHolder = holder;
                    this.activity.showSplashAd(holder);
                    SdkLog.log(holder.toString());
                }
                return;
            // Failure path for the config request: the error page is shown and the loading view is
            // hidden.
            case 22:
                if (this.activity.errorPageView != null) {
                    this.activity.errorPageView.setVisibility(View.VISIBLE);
                }
                if (this.activity.loadingViewLayout != null) {
                    this.activity.loadingViewLayout.setVisibility(View.GONE);
                }
                return;
            // Without a network the request is dropped, with no retry.
            case 25:
                if (!NetUtils.isNetworkAvailable(this.activity.appContext)) {
                    return;
                }
                OpenAdRequest openAdRequest = (OpenAdRequest) message.obj;
                // first the ad platform, then the ad type
                int adCode = openAdRequest.advertiserId;
                // Advertiser 1: types 3 and 4 ask for a reward video with vertical or horizontal
                // preference, and 5 and 6 do the same for full-screen video. Type 1 loads a
                // banner, 7 an interaction ad and 2 replays the splash ad; any other type does
                // nothing. For example, adType 4 sends 29 with preference 2, which picks the
                // horizontal reward video if it is loaded and then sends 30 to show it.
                if (adCode == 1) {
                    adCode = openAdRequest.adType;
                    if (adCode == 3) {
                        nextMessage = MessageFactory.obtain(29, 1);
                        break;
                    }
                    if (adCode == 4) {
                        nextMessage = MessageFactory.obtain(29, 2);
                        break;
                    }
                    if (adCode == 5) {
                        nextMessage = MessageFactory.obtain(31, 1);
                        break;
                    }
                    if (adCode == 6) {
                        nextMessage = MessageFactory.obtain(31, 2);
                        break;
                    }
                    if (adCode == 1) {
                        sendEmptyMessage(27);
                        return;
                    }
                    if (adCode == 7) {
                        sendEmptyMessage(33);
                        return;
                    }
                    if (adCode != 2) {
                        return;
                    }
                    sendEmptyMessage(28);
                    return;
                }else {
                    if (adCode != 2) {
                        return;
                    }
                    adCode = openAdRequest.adType;
                    if (adCode == 7) {
                        sendEmptyMessage(35);
                        return;
                    }
                    if (adCode == 1) {
                        sendEmptyMessage(34);
                        return;
                    }
                    return;
                }
            // Stores the request as the current game info and posts an exit report with token,
            // time, client id, game id and account id. It then queues 43 to reload the game page
            // without checking any result of the post.
            case 26:
                openAdRequest = (OpenAdRequest) message.obj;
                this.activity.openGameInfo = openAdRequest;
                HashMap<String, String> params = new HashMap<>();
                params.put("token", AdConfigStore.getToken(this.activity.appContext));
                params.put("time", NetUtils.currentTime());
                params.put("clientId", AdConfigStore.getClientId(this.activity.appContext));
                params.put("gameId", String.valueOf(openAdRequest.gameId));
                params.put("gameAccountId", openAdRequest.gameAccountId);
                NetUtils.postParams(this.activity.appContext, "/exitgame", params);
                sendEmptyMessage(43);
                return;
            case 27:
                // The banner load is skipped while no banner slot has been prepared.
                if (this.activity.nativeBannerSlot != null) {
                    this.activity.adNative.loadBannerExpressAd(this.activity.nativeBannerSlot, this.activity.new BannerCallback());
                }
                return;
            case 28:
                // Reuses the holder kept by message 21 instead of requesting a new one.
                this.activity.showSplashAd(this.activity.adRequestHolder);
                return;
            case 29:
                // Preference 1 tries the vertical reward video and then the horizontal one;
                // preference 2 tries them the other way round. If both are null, nothing is sent.
                Object rewardAd = null;
                switch((Integer)message.obj)
                {
                    case 1:
                        if (this.activity.rewardVideoVerticalAd != null)
                        {
                            rewardAd = this.activity.rewardVideoVerticalAd;
                        }else if (this.activity.rewardVideoHorizontalAd != null)
                        {
                            rewardAd = this.activity.rewardVideoHorizontalAd;
                        }
                        break;
                    case 2:
                        if (this.activity.rewardVideoHorizontalAd != null)
                        {
                            rewardAd = this.activity.rewardVideoHorizontalAd;
                        }else if (this.activity.rewardVideoVerticalAd != null)
                        {
                            rewardAd = this.activity.rewardVideoVerticalAd;
                        }
                }
                if (rewardAd == null) {
                    return;
                }
                nextMessage = MessageFactory.obtain(30, rewardAd);
                break;
            case 30:
                // Shows the reward video chosen in 29, as 32 shows a full-screen video.
                ((TTRewardVideoAd) message.obj).showRewardVideoAd(this.activity);
                // Reports the play with codes 1 and 3, the same pair used when failed local
                // statuses are reported again in 41.
                this.activity.reportAdPlayStatus(NetUtils.buildStatus(1, 3, 0), 1, 3);
                return;
            // Carries a bitmap that replaces the loading screen's image.
            case 1000:
                this.activity.loadingImage.setImageBitmap((Bitmap) message.obj);
                return;
            case 31:
                // Same preference rule as 29, using the vertical and horizontal full-screen video ads.
                Object adObject = null;
                switch((Integer)message.obj)
                {
                    case 1:
                        if (this.activity.fullVideoVerticalAd != null)
                        {
                            adObject = this.activity.fullVideoVerticalAd;
                        }else if (this.activity.fullVideoHorizontalAd != null)
                        {
                            adObject = this.activity.fullVideoHorizontalAd;
                        }
                        break;
                    case 2:
                        if (this.activity.fullVideoHorizontalAd != null)
                        {
                            adObject = this.activity.fullVideoHorizontalAd;
                        }else if (this.activity.fullVideoVerticalAd != null)
                        {
                            adObject = this.activity.fullVideoVerticalAd;
                        }
                }
                if (adObject == null) {
                    return;
                }
                nextMessage = MessageFactory.obtain(32, adObject);
                break;
            case 32:
                TTFullScreenVideoAd fullVideoAd = (TTFullScreenVideoAd) message.obj;
                if (fullVideoAd != null) {
                    fullVideoAd.showFullScreenVideoAd(this.activity);
                    // Full-screen plays are reported with codes 1 and 5, while reward plays use 1
                    // and 3.
                    this.activity.reportAdPlayStatus(NetUtils.buildStatus(1, 5, 0), 1, 5);
                    return;
                }
                return;
            case 33:
                // The interaction ad load is skipped while no interaction slot is set.
                if (this.activity.interSlot != null) {
                    this.activity.adNative.loadInteractionExpressAd(this.activity.interSlot, this.activity.new NativeExpressCallback());
                }
                return;
            // Nothing happens if message 21 never kept a config holder.
            case 40:
                if (this.activity.adRequestHolder != null) {
                    AdConfigStore.saveAppKey(this.activity.appContext, this.activity.adRequestHolder.appKey);
                    this.activity.gameUrl = this.activity.adRequestHolder.gameUrl;
                    // gameUrl already holds the raw value, so a decode failure leaves the
                    // undecoded URL in place. For example, %2F in the stored value becomes a slash
                    // after decoding.
                    try {
                        this.activity.gameUrl = URLDecoder.decode(this.activity.gameUrl, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after decoding whether or not it threw: an empty or null URL shows
                        // the error page; otherwise the page loads and the error page is hidden.
                        if (TextUtils.isEmpty(this.activity.gameUrl)) {
                            this.activity.errorPageView.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.webView.loadUrl(this.activity.gameUrl);
                            this.activity.errorPageView.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            case 41:
                // Each failed status is handed to the page's jsLoadAdCallback as a JSON object
                // with a single status key. An exception on one entry is swallowed, so the
                // remaining entries are still sent.
                if (this.activity.failedStatusesAll.size() != 0) {
                    for (String status : this.activity.failedStatusesAll) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("status", status);
                            this.activity.webView.evaluateJavascript("javascript:jsLoadAdCallback(" + json.toString() + ")", new JsResultCallback(this));
                        }
                        catch (Exception e) {
                        }
                    }
                    // Cleared after the loop so the same statuses are not pushed to the page again
                    // on the next 41.
                    this.activity.failedStatusesAll.clear();
                }
                if (this.activity.failedStatusesLocal.size() != 0) {
                    for (String status : this.activity.failedStatusesLocal) {
                        // Local failures are reported again with codes 1 and 3, and the list is
                        // cleared afterwards whatever those reports do.
                        this.activity.reportAdPlayStatus(status, 1, 3);
                    }
                    this.activity.failedStatusesLocal.clear();
                }
                return;
            // Same advertiser and ad type dispatch as 25, including the network check.
            case 42:
                if (!NetUtils.isNetworkAvailable(this.activity.appContext)) {
                    return;
                }
                openAdRequest = (OpenAdRequest) message.obj;
                int eventAdCode = openAdRequest.advertiserId;
                if (eventAdCode == 1) {
                    eventAdCode = openAdRequest.adType;
                    if (eventAdCode == 3) {
                        nextMessage = MessageFactory.obtain(29, 1);
                        break;
                    }
                    if (eventAdCode == 4) {
                        nextMessage = MessageFactory.obtain(29, 2);
                        break;
                    }
                    if (eventAdCode == 5) {
                        nextMessage = MessageFactory.obtain(31, 1);
                        break;
                    }
                    if (eventAdCode == 6) {
                        nextMessage = MessageFactory.obtain(31, 2);
                        break;
                    }
                    if (eventAdCode == 1) {
                        sendEmptyMessage(27);
                        return;
                    }
                    if (eventAdCode == 7) {
                        sendEmptyMessage(33);
                        return;
                    }
                    if (eventAdCode != 2) {
                        return;
                    }
                    sendEmptyMessage(28);
                    return;
                }else {
                    if (eventAdCode != 2) {
                        return;
                    }
                    eventAdCode = openAdRequest.adType;
                    if (eventAdCode == 7) {
                        sendEmptyMessage(35);
                        return;
                    }
                    if (eventAdCode == 1) {
                        sendEmptyMessage(34);
                        return;
                    }
                    return;
                }
            // Marks an ad as pending, reloads the current game URL and clears the paused flag; 26
            // queues this after the exit report.
            case 43:
                this.activity.openAdPending = true;
                this.activity.webView.loadUrl(this.activity.gameUrl);
                this.activity.paused = false;
                return;
            // Opens a new game center activity carrying the current game URL, icon and id, sliding
            // in from below with no exit animation.
            case 48:
                Intent intent = new Intent(activity, GameCenterActivity.class);
                intent.putExtra("game_url", this.activity.gameUrl);
                intent.putExtra("gameIcon", this.activity.gameIconUrl);
                intent.putExtra("gameId", this.activity.gameId);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.revert_in_from_down, 0);
                return;
        }
        sendMessage(nextMessage);
    }
}

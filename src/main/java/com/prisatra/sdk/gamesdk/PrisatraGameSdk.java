/*
 * Static public slots where the host app puts its ad listeners. Each stays null until assigned, so
 * code that reads one must check it before calling.
 */
package com.prisatra.sdk.gamesdk;

import com.prisatra.sdk.gamesdk.listener.AdEventListener;
import com.prisatra.sdk.gamesdk.listener.BannerAdListener;
import com.prisatra.sdk.gamesdk.listener.FullScreenVideoAdListener;
import com.prisatra.sdk.gamesdk.listener.InterstitialAdListener;
import com.prisatra.sdk.gamesdk.listener.RewardVideoAdListener;
import com.prisatra.sdk.gamesdk.listener.SplashAdListener;

/**
 * The host app's listeners; GameCenterActivity takes those set when it opens.
 */
public class PrisatraGameSdk {
    public static AdEventListener adEventListener;
    public static InterstitialAdListener interstitialListener;
    public static BannerAdListener bannerListener;
    public static RewardVideoAdListener rewardListener;
    public static FullScreenVideoAdListener fullScreenListener;
    public static SplashAdListener splashListener;
}

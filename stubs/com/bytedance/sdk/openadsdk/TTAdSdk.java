// Stand-in for the ad service (com.bytedance.sdk.openadsdk), which is not rebuilt here: a load
// answers on the main thread with a blank ad; no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final AdManager manager = new AdManager();

    public static AdManager getAdManager() {
        return manager;
    }

    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}

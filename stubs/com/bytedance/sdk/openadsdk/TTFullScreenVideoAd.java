// Stand-in for the ad service (com.bytedance.sdk.openadsdk), which is not rebuilt here: a load
// answers on the main thread with a blank ad; no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A blank full-screen video: there is nothing to play. */
public class TTFullScreenVideoAd {

    public void showFullScreenVideoAd(Activity activity) {
    }
}

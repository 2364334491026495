// Stand-in for the ad service (com.bytedance.sdk.openadsdk), which is not rebuilt here: a load
// answers on the main thread with a blank ad; no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** A blank express ad (banner or interstitial): render hands its empty view to the listener. */
public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new View(context);
    }

    public void setSlideIntervalTime(int ms) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's blank ad is never disliked, so the callback is not kept. */
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback dislike) {
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, 0, 0);
    }

    public void showInteractionExpressAd(Activity activity) {
        if (listener != null) listener.onAdShow(view, 2);
    }

    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onAdShow(View view, int type);
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);
    }
}

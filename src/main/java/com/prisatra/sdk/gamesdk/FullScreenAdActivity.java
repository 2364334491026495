/*
 * Hands a splash ad to a new activity through the static pending field. showSplash stores the ad
 * and starts the activity in a new task. onCreate takes the splash view, clears pending, detaches
 * the view from any old parent, since a view can have only one, and makes it the whole content.
 */
package com.prisatra.sdk.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Shows a loaded splash ad over the whole screen; a tap closes it.
 */
public class FullScreenAdActivity extends Activity {
    private static SplashAdWrapper pending;

    static void showSplash(Context context, SplashAdWrapper wrapper) {
        pending = wrapper;
        context.startActivity(new Intent(context, FullScreenAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started without a pending ad, for example when recreated later, the activity finishes at
        // once.
        if (pending == null) {
            finish();
            return;
        }
        android.view.View view = pending.ad.getSplashView();
        pending = null;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}

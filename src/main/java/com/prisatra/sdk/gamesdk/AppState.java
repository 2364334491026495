package com.prisatra.sdk.gamesdk;

import android.app.Activity;

import com.prisatra.sdk.gamesdk.model.AdRequestHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state: the open game screens, the ad config of the last /init answer, and
 * baseUrl, the SDK server's address, which the host app sets.
 */
public class AppState {
    public static final List<Activity> activities = new ArrayList<>();
    public static AdRequestHolder adConfig;
    public static String baseUrl;
}

/*
 * Stores the fields of an /init answer in the private SharedPreferences file "jz_game_sdk" and
 * reads them back with fallbacks: empty strings, 0 for openStatus and "[]" for the two list
 * fields. save rewrites every key with apply, so the write finishes asynchronously. saveAppKey
 * adds a separate key. getAdInfo parses the stored adInfoList on each call and returns the first
 * entry whose advertiserId matches.
 */
package com.prisatra.sdk.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The config of the last /init answer, kept in SharedPreferences.
 */
public class AdConfigStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jz_game_sdk", Context.MODE_PRIVATE);
    }

    public static void save(Context context, JSONObject init) {
        // Missing fields are still written, as empty strings or 0, so a save replaces the previous
        // answer's values instead of keeping them. The list fields fall back to "[]" so a missing
        // list still parses as empty.
        prefs(context).edit()
                .putString("clientId", init.optString("clientId"))
                .putString("token", init.optString("token"))
                .putString("appId", init.optString("appId"))
                .putInt("openStatus", init.optInt("openStatus"))
                .putString("openAd", init.optString("openAd"))
                .putString("openAdList", init.optString("openAdList", "[]"))
                .putString("adInfoList", init.optString("adInfoList", "[]"))
                .apply();
    }

    public static String getClientId(Context context) {
        return prefs(context).getString("clientId", "");
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static String getAppId(Context context) {
        return prefs(context).getString("appId", "");
    }

    public static void saveAppKey(Context context, String appKey) {
        prefs(context).edit().putString("appKey", appKey).apply();
    }

    /**
     * What leaving a game does: 0 closes it, 1 opens the open-ad page, 2 shows one ad first.
     */
    public static int getOpenStatus(Context context) {
        return prefs(context).getInt("openStatus", 0);
    }

    public static String getOpenAdJson(Context context) {
        return prefs(context).getString("openAd", "");
    }

    public static String getOpenAdList(Context context) {
        return prefs(context).getString("openAdList", "[]");
    }

    /**
     * The ids of the advertiser, or null when the config names none such.
     */
    public static AdInfo getAdInfo(Context context, String advertiserId) {
        try {
            JSONArray list = new JSONArray(prefs(context).getString("adInfoList", "[]"));
            for (int i = 0; i < list.length(); i++) {
                // The stored advertiserId is compared as text, so a numeric id 5 matches the
                // argument "5". A parse error is logged and gives null, just like no match.
                if (list.getJSONObject(i).optString("advertiserId").equals(advertiserId)) {
                    return new AdInfo(list.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            SdkLog.log(e.toString());
        }
        return null;
    }
}

/*
 * Static helpers for the SDK server and device state. They build an ad status JSON string,
 * form-encode parameters and post them asynchronously to AppState.baseUrl. They also keep a
 * persisted device UUID, check connectivity and check whether the last /init answer enabled ads.
 * postParams needs AppState.baseUrl set first, because the URL is baseUrl + path.
 */
package com.prisatra.sdk.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisatra.sdk.gamesdk.net.HttpClient;
import com.prisatra.sdk.gamesdk.net.HttpRequest;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class NetUtils {

    /**
     * An ad's play status as the page and the server read it.
     */
    public static String buildStatus(int advertiserId, int adType, int status) {
        // Built by concatenation: buildStatus(1, 3, 1) gives
        // {"advertiserId":1,"adType":3,"status":1}.
        return "{\"advertiserId\":" + advertiserId + ",\"adType\":" + adType + ",\"status\":" + status + "}";
    }

    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Posts the params as a form to the SDK server; the answer is only logged.
     */
    public static void postParams(Context context, String path, Map<String, String> params) {
        HttpRequest request = new HttpRequest(response -> SdkLog.log(path + " " + response.code + " " + response.body));
        request.setBaseUrl(AppState.baseUrl).setPath(path).setBody(encodeParams(params, "utf-8"));
        HttpClient.getInstance().send(request);
    }

    public static String encodeParams(Map<String, String> params, String charset) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An '&' goes before every pair but the first. For example, {a=1, b=x y} becomes
                // a=1&b=x+y, in the map's iteration order.
                if (query.length() > 0) {
                    query.append('&');
                }
                // String.valueOf turns a null value into the text "null" instead of failing.
                query.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
        } catch (Exception e) {
            // An unsupported charset is logged, and the query built so far is returned.
            SdkLog.log(e.toString());
        }
        return query.toString();
    }

    /**
     * The device's game account id, made once and kept.
     */
    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jz_game_sdk", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        // Only the first call after the app's data is cleared generates a UUID; later calls return
        // the stored one.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public static int getIntField(JSONObject json, String name) {
        return json.optInt(name);
    }

    /**
     * Ads are on when the last /init answer named any advertiser.
     */
    public static boolean isAdEnabled() {
        return AppState.adConfig != null && !AppState.adConfig.getAdInfoList().isEmpty();
    }
}

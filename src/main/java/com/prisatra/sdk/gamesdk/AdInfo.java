/*
 * Wraps one JSON object of the adInfoList and reads each id from it on demand with optInt or
 * optString. An absent key gives 0 or an empty string instead of an error.
 */
package com.prisatra.sdk.gamesdk;

import org.json.JSONObject;

/**
 * One advertiser's ids, as the /init answer's adInfoList gives them.
 */
public class AdInfo {
    /**
     * Holds the reference it was given, so later changes to that object show through the getters.
     */
    private final JSONObject json;

    public AdInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * Read here as a number, while AdConfigStore.getAdInfo matches the same key as text.
     */
    public int getAdvertiserId() {
        return json.optInt("advertiserId");
    }

    public String getAppId() {
        return json.optString("appId");
    }

    public String getRewardVideoVerticalId() {
        return json.optString("rewardVideoVerticalId");
    }

    public String getRewardVideoHorizontalId() {
        return json.optString("rewardVideoHorizontalId");
    }

    public String getFullVideoVerticalId() {
        return json.optString("fullVideoVerticalId");
    }

    public String getFullVideoHorizontalId() {
        return json.optString("fullVideoHorizontalId");
    }

    public String getNativebannerId() {
        return json.optString("nativebannerId");
    }

    public String getInterId() {
        return json.optString("interId");
    }

    public String getLoadingNativeId() {
        return json.optString("loadingNativeId");
    }
}

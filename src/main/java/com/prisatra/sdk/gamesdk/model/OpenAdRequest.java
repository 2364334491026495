package com.prisatra.sdk.gamesdk.model;

import org.json.JSONObject;

/**
 * What the game page sends: its game (openGameCallback) or the ad it asks for (openAd).
 */
public class OpenAdRequest {
    public int adType;
    public int advertiserId;
    public int gameId;
    public String gameAccountId;

    public static OpenAdRequest fromJson(JSONObject json) {
        OpenAdRequest request = new OpenAdRequest();
        request.adType = json.optInt("adType");
        request.advertiserId = json.optInt("advertiserId");
        request.gameId = json.optInt("gameId");
        request.gameAccountId = json.optString("gameAccountId");
        return request;
    }
}

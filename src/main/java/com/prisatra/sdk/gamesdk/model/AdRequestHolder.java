/*
 * Turns a server JSON answer into public fields. fromVerifyJson reads code (-1 when absent),
 * gameId, gameUrl and appKey. fromInitJson starts from those and adds url, token, gameType and the
 * adInfoList entries. It then saves the raw answer to AdConfigStore and publishes the holder as
 * AppState.adConfig, which NetUtils.isAdEnabled reads.
 */
package com.prisatra.sdk.gamesdk.model;

import android.content.Context;

import com.prisatra.sdk.gamesdk.AdConfigStore;
import com.prisatra.sdk.gamesdk.AdInfo;
import com.prisatra.sdk.gamesdk.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The /init answer (the game center's url, the token and game) or the /verifygame answer (the
 * game's url and app key). The /init answer's ad config is stored and becomes AppState.adConfig.
 */
public class AdRequestHolder {
    public int code;
    public String url;
    public String token;
    public int gameId;
    public int gameType;
    public String gameUrl;
    public String appKey;
    private final List<AdInfo> adInfoList = new ArrayList<>();

    public static AdRequestHolder fromInitJson(Context context, JSONObject json) {
        AdRequestHolder holder = fromVerifyJson(json);
        holder.url = json.optString("url");
        holder.token = json.optString("token");
        holder.gameType = json.optInt("gameType");
        JSONArray list = json.optJSONArray("adInfoList");
        // A missing or non-array adInfoList leaves the list empty, which isAdEnabled reads as ads
        // off.
        for (int i = 0; list != null && i < list.length(); i++) {
            holder.adInfoList.add(new AdInfo(list.optJSONObject(i)));
        }
        // Stored and published only after parsing, so each call replaces the previous /init
        // config.
        AdConfigStore.save(context, json);
        AppState.adConfig = holder;
        return holder;
    }

    public static AdRequestHolder fromVerifyJson(JSONObject json) {
        AdRequestHolder holder = new AdRequestHolder();
        holder.code = json.optInt("code", -1);
        holder.gameId = json.optInt("gameId");
        holder.gameUrl = json.optString("gameUrl");
        holder.appKey = json.optString("appKey");
        return holder;
    }

    public List<AdInfo> getAdInfoList() {
        return adInfoList;
    }
}

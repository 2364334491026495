package com.prisatra.sdk.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import com.prisatra.sdk.gamesdk.model.AdRequestHolder;
import com.prisatra.sdk.gamesdk.webview.X5WebView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.SdkServer;

/** Test helpers: the stand-in server with an /init answer, and the web view inside an X5WebView. */
public final class GameHost {
    private GameHost() {
    }

    /** An /init answer: advertiser 1 has every ad id; openStatus and openAd as given. */
    public static String init(int openStatus, String openAd) {
        return "{\"code\":0,\"url\":\"http://center.test/index.html\",\"token\":\"tk\",\"gameId\":7,\"gameType\":2,"
                + "\"clientId\":\"cid\",\"appId\":\"app1\",\"openStatus\":" + openStatus + ",\"openAd\":" + openAd + ","
                + "\"openAdList\":[{\"advertiserId\":\"2\",\"adType\":\"3\"},{\"advertiserId\":\"1\",\"adType\":\"1\"},"
                + "{\"advertiserId\":\"1\",\"adType\":\"3\"},{\"advertiserId\":\"1\",\"adType\":\"4\"},"
                + "{\"advertiserId\":\"1\",\"adType\":\"5\"},{\"advertiserId\":\"1\",\"adType\":\"7\"},{\"advertiserId\":\"1\",\"adType\":\"2\"}],"
                + "\"adInfoList\":[{\"advertiserId\":1,\"appId\":\"app1\",\"rewardVideoVerticalId\":\"rv\","
                + "\"rewardVideoHorizontalId\":\"rh\",\"fullVideoVerticalId\":\"fv\",\"fullVideoHorizontalId\":\"fh\","
                + "\"nativebannerId\":\"nb\",\"interId\":\"it\",\"loadingNativeId\":\"ln\"},"
                + "{\"advertiserId\":2,\"appId\":\"app2\",\"rewardVideoHorizontalId\":\"rh2\"}]}";
    }

    /** A stand-in server that answers /init with the answer, pointed at by AppState.baseUrl. */
    public static SdkServer server(String init) throws Exception {
        SdkServer server = new SdkServer().answer("/init", init).answer("/verifygame", "{\"code\":0}");
        AppState.baseUrl = server.url();
        return server;
    }

    /** Stores the /init answer as the bar does when it arrives. */
    public static void store(String init) throws Exception {
        AdRequestHolder.fromInitJson(RuntimeEnvironment.getApplication(), new JSONObject(init));
    }

    public static ShadowWebView web(X5WebView view) {
        return shadowOf((android.webkit.WebView) view.getView());
    }
}

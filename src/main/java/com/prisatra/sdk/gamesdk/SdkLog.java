/*
 * Writes debug logs under the tag JzGameSdk; a null message is logged as "null".
 */
package com.prisatra.sdk.gamesdk;

import android.util.Log;

public class SdkLog {
    public static void log(String message) {
        Log.d("JzGameSdk", String.valueOf(message));
    }
}

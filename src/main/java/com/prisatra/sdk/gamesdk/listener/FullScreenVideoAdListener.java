/*
 * Host callbacks for a full-screen video: failure, load, and the video being cached.
 */
package com.prisatra.sdk.gamesdk.listener;

public interface FullScreenVideoAdListener {
    void onError(int code, String message);

    void onFullScreenVideoAdLoad();

    void onFullScreenVideoCached();
}

package com.prisatra.sdk.gamesdk.listener;

/**
 * Set by the host; the game page tells it nothing yet.
 */
public interface AdEventListener {
}

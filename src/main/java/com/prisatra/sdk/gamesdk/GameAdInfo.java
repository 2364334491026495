/*
 * Holds the client id, client secret and host given at construction as final values with getters
 * only. Nothing here checks them for null or emptiness.
 */
package com.prisatra.sdk.gamesdk;

/**
 * The host app's identity at the SDK server.
 */
public class GameAdInfo {
    private final String clientId;
    private final String clientSecret;
    private final String host;

    public GameAdInfo(String clientId, String clientSecret, String host) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.host = host;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getHost() {
        return host;
    }
}

package com.prisatra.sdk.gamesdk.net;

/**
 * An answer's HTTP status (-1 when none came) and body.
 */
public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}

/*
 * Built with its callback, then filled in through chained setters. The fields are package-visible
 * so HttpClient reads them directly. A null baseUrl or path ends up as the text "null" in the URL.
 */
package com.prisatra.sdk.gamesdk.net;

/**
 * A form POST to baseUrl + path, and who hears its answer.
 */
public class HttpRequest {
    final ResponseCallback<HttpResponse> callback;
    String baseUrl;
    String path;
    String body;

    public HttpRequest(ResponseCallback<HttpResponse> callback) {
        this.callback = callback;
    }

    public HttpRequest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }
}

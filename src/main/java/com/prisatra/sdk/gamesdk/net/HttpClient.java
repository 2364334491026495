/*
 * One shared instance starts a new thread for each request. That thread POSTs the form body to
 * baseUrl + path with 10-second connect and read timeouts, then calls the request's callback with
 * the result, off the main thread. Status codes below 400 are read from the normal stream and
 * others from the error stream. Any exception, such as a timeout or a bad URL, becomes a response
 * with code -1 and the exception text as its body.
 */
package com.prisatra.sdk.gamesdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each request on a thread of its own; the callback hears the answer there.
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void send(HttpRequest request) {
        new Thread(() -> request.callback.onResponse(post(request))).start();
    }

    private HttpResponse post(HttpRequest request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.baseUrl + request.path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // A null body is sent as an empty one.
                out.write(request.body == null ? new byte[0] : request.body.getBytes("utf-8"));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // The loop ends when read returns -1 at the end of the stream.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(code, body.toString("utf-8"));
        } catch (Exception e) {
            return new HttpResponse(-1, e.toString());
        }
    }
}

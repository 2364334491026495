package com.prisatra.sdk.gamesdk;

import android.app.Activity;

import com.prisatra.sdk.gamesdk.webview.JzGameWebViewBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.SdkServer;

/**
 * The game SDK's short example, run under Robolectric by the README's command: a host screen holds
 * JzGameWebViewBar, points AppState.baseUrl at the stand-in server on this machine and calls
 * jzShowGameView, printing the callback's message.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkExample {
    @Test
    public void run() throws Exception {
        try (SdkServer server = new SdkServer().answer("/init", GameHost.init(0, "{}")).answer("/verifygame", "{\"code\":0}")) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            JzGameWebViewBar bar = new JzGameWebViewBar(host);
            bar.setActivity(host);
            host.setContentView(bar);
            AppState.baseUrl = server.url();
            AtomicReference<JzMessage> heard = new AtomicReference<>();
            bar.jzShowGameView(new GameAdInfo("client-id", "client-secret", "example.host"), heard::set);
            com.pridetra.audio.AudioHost.await(() -> heard.get() != null);
            System.out.println("jzInitGameSdkCallback: " + heard.get());
        }
    }
}

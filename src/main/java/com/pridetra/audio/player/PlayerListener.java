package com.pridetra.audio.player;

/**
 * Hears the shared player start, pause and reach the end.
 */
public interface PlayerListener {
    void onPlay();

    void onPause();

    void onCompletion();
}

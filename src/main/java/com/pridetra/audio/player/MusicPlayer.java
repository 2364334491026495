/*
 * A lazily made singleton wraps one MediaPlayer behind a prepared flag. prepareSource sets the
 * flag only after a full load, and while it is unset, start, seekTo, isPlaying and getDuration do
 * nothing or return false or 0. Listeners are told from copies of the list, so a listener can add
 * or remove listeners inside its callback.
 */
package com.pridetra.audio.player;

import android.media.MediaPlayer;

import com.pridetra.audio.model.Music;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The one MediaPlayer of the app. Every listener hears play, pause and completion until it is
 * removed.
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * This is true only between a successful prepare and the next prepareSource call.
     */
    private boolean prepared = false;

    private MusicPlayer() {
        mediaPlayer.setOnCompletionListener(mp -> {
            for (PlayerListener listener : new ArrayList<>(listeners))
                listener.onCompletion();
        });
    }

    public static synchronized MusicPlayer getInstance() {
        if (instance == null)
            instance = new MusicPlayer();
        return instance;
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the file without starting it. A file that cannot be read leaves the player empty.
     */
    public void prepareSource(String path) {
        // The flag is cleared first, so a failed load makes every guarded call a no-op instead of
        // acting on the previous file.
        prepared = false;
        try {
            // reset returns the MediaPlayer to its idle state, the only state in which
            // setDataSource is allowed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(String path) {
        prepareSource(path);
        start();
    }

    public void start() {
        if (!prepared)
            return;
        mediaPlayer.start();
        for (PlayerListener listener : new ArrayList<>(listeners))
            listener.onPlay();
    }

    public void pause() {
        if (isPlaying())
            mediaPlayer.pause();
        // Listeners hear onPause even when nothing was playing.
        for (PlayerListener listener : new ArrayList<>(listeners))
            listener.onPause();
    }

    public void seekTo(int ms) {
        if (prepared)
            mediaPlayer.seekTo(ms);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Position as a percentage 0-100 of the duration.
     */
    public int getPercentage() {
        int duration = getDuration();
        // The 100L keeps the product in long; e.g. position 30000 of 120000 gives 25.
        return duration <= 0 ? 0 : (int) (mediaPlayer.getCurrentPosition() * 100L / duration);
    }

    public String getDurationString() {
        return Music.sdfDuration.format(new Date(getDuration()));
    }
}

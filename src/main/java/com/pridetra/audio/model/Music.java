/*
 * Each instance reads its file once, on construction. It takes the name and lower-case extension
 * from the file name, the modification time as text, the size text from FileUtils and the duration
 * from the media metadata. Playing, selected and state start as false, false and 0, and only
 * callers change them.
 */
package com.pridetra.audio.model;

import android.media.MediaMetadataRetriever;

import com.pridetra.audio.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One audio file as a list row shows it. state is 0 waiting, 1 converting, 2 done, 3 failed.
 */
public class Music {
    /**
     * mm:ss of a duration in milliseconds held as a Date, so it is read in UTC.
     */
    public static final SimpleDateFormat sdfDuration = new SimpleDateFormat("mm:ss", Locale.US);
    /**
     * Unlike sdfDuration, this keeps the device's time zone, since it formats a real modification
     * time.
     */
    private static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    static {
        sdfDuration.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final String path;
    private final String name;
    private final String suffix;
    private final String date;
    private final String size;
    private long duration;
    private boolean playing;
    private boolean selected;
    private int state;

    public Music(String path) {
        this.path = path;
        File file = new File(path);
        String fileName = file.getName();
        // "song.mp3" gives name "song" and suffix "mp3", and "a.b.MP3" gives "a.b" and "mp3". A
        // name with no dot is kept whole with an empty suffix.
        int dot = fileName.lastIndexOf('.');
        name = dot < 0 ? fileName : fileName.substring(0, dot);
        suffix = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        date = sdfDate.format(new Date(file.lastModified()));
        size = FileUtils.getAutoFileOrFilesSize(file);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // extractMetadata can return null for a file it cannot read, and parseLong rejects
            // that, so unreadable files end with a duration of 0.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Only minutes and seconds are shown, so an hour or more wraps: 3723000 ms prints as 02:03.
     */
    public String getDurationString() {
        return sdfDuration.format(new Date(duration));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

package com.pridetra.audio.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Counts elapsed milliseconds from a start value and reports them on the UI thread every interval.
 * It can be stopped and started again; setCount moves the count.
 */
public abstract class CountThread {
    private final Handler handler;
    private final long interval;
    private long count;
    private long base;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count = SystemClock.uptimeMillis() - base;
            onCount(count);
            handler.postDelayed(this, interval);
        }
    };

    public CountThread(Activity activity, long start) {
        this(activity, start, 1000);
    }

    public CountThread(Activity activity, long start, long interval) {
        this.handler = new Handler(activity.getMainLooper());
        this.count = start;
        this.interval = interval;
    }

    public void start() {
        if (running)
            return;
        running = true;
        base = SystemClock.uptimeMillis() - count;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setCount(long count) {
        this.count = count;
        base = SystemClock.uptimeMillis() - count;
    }

    protected abstract void onCount(long time);
}

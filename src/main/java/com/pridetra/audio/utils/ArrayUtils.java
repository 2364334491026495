/*
 * Each def index points into the choice array of the same kind, and the tip shown for a choice is
 * the tip string at that same index. The indexes are static and start at 0 on every process start,
 * which picks MP3, 44100 Hz and mono.
 */
package com.pridetra.audio.utils;

import android.content.Context;

import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.pridetra.audio.R;

/**
 * The conversion choices and the chosen index of each, which every converter call reads.
 */
public class ArrayUtils {
    public static AudioFormat[] formats = {AudioFormat.MP3, AudioFormat.AAC, AudioFormat.M4A, AudioFormat.WMA, AudioFormat.FLAC, AudioFormat.WAV};
    public static int[] sampleRate = {44100, 48000, 22050, 16000, 8000};
    public static boolean[] mono = {true, false};
    public static int defFormat = 0;
    public static int defSampleRate = 0;
    public static int defMono = 0;

    public static String[] getFormatTip(Context context) {
        return context.getResources().getStringArray(R.array.format_tip);
    }

    public static String[] getSampleRateTip(Context context) {
        return context.getResources().getStringArray(R.array.sample_rate_tip);
    }

    public static String[] getMonoTip(Context context) {
        return context.getResources().getStringArray(R.array.mono_tip);
    }
}

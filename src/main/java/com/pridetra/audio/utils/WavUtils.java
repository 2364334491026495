/*
 * A private constructor reads a whole WAV file into memory. It keeps the channel count, sample
 * rate, sample bits and the bytes of the data chunk. Each static helper builds one, works in whole
 * frames of channels times bits over 8 bytes, and writes a new file with a plain 44-byte header
 * through write. toWav gives the other helpers a WAV to read.
 */
package com.pridetra.audio.utils;

import android.content.Context;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Cuts and reverses the samples of PCM WAV files; other formats are made WAV first by toWav.
 */
public class WavUtils {
    private final int channels, rate, bits;
    private final byte[] data;

    private WavUtils(String path) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0, rate = 0, bits = 0;
        byte[] data = null;
        // Skips the 12-byte RIFF header ("RIFF", its size and "WAVE") to reach the first chunk.
        b.position(12);
        // Walks chunk by chunk, each chunk being a four-byte id and a little-endian size, and
        // stops at the data chunk.
        while (b.remaining() >= 8 && data == null) {
            String id = new String(new byte[]{b.get(), b.get(), b.get(), b.get()});
            int size = b.getInt();
            if (id.equals("fmt ")) {
                b.getShort();
                channels = b.getShort();
                rate = b.getInt();
                b.getInt();
                b.getShort();
                bits = b.getShort();
                // Skips any fmt bytes past the first 16, plus the pad byte RIFF adds after an
                // odd-sized chunk.
                b.position(b.position() + size - 16 + size % 2);
            } else if (id.equals("data")) {
                // A declared size larger than what is left in the file is cut down to the bytes
                // actually present.
                data = Arrays.copyOfRange(b.array(), b.position(), b.position() + Math.min(size, b.remaining()));
            } else {
                b.position(b.position() + size + size % 2);
            }
        }
        if (data == null || channels <= 0 || rate <= 0 || bits <= 0)
            throw new IOException("not a PCM WAV file: " + path);
        this.channels = channels;
        this.rate = rate;
        this.bits = bits;
        this.data = data;
    }

    private int frameSize() {
        return channels * bits / 8;
    }

    private void write(String path, byte[] pcm) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 plus the sound bytes, format 1 means PCM, byte rate is rate times frame
        // size, and block align is the frame size; e.g. 16-bit stereo at 44100 Hz gives 4 and
        // 176400.
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * frameSize())
                .putShort((short) frameSize()).putShort((short) bits).put("data".getBytes()).putInt(pcm.length);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(b.array());
            out.write(pcm);
        }
    }

    /**
     * Length of a WAV file's sound in milliseconds.
     */
    public static long getDuration(String path) throws IOException {
        WavUtils wav = new WavUtils(path);
        // Only whole frames count: 176400 bytes of 16-bit stereo are 44100 frames, which is 1000
        // ms at 44100 Hz.
        return wav.data.length / wav.frameSize() * 1000L / wav.rate;
    }

    /**
     * Writes the part from startMs to endMs of src to dst; an end past the sound stops at its end.
     */
    public static void clip(String src, String dst, long startMs, long endMs) throws IOException {
        WavUtils wav = new WavUtils(src);
        int frames = wav.data.length / wav.frameSize();
        // Frames come from ms times rate over 1000, e.g. 1500 ms at 44100 Hz is frame 66150. Both
        // ends are capped at the frame count, so a start past the end makes the part empty and
        // throws.
        int start = (int) Math.min(frames, startMs * wav.rate / 1000);
        int end = (int) Math.min(frames, endMs * wav.rate / 1000);
        if (end <= start)
            throw new IOException("empty part " + startMs + "-" + endMs + " ms");
        wav.write(dst, Arrays.copyOfRange(wav.data, start * wav.frameSize(), end * wav.frameSize()));
    }

    /**
     * Writes src's sample frames to dst in reverse order.
     */
    public static void reverse(String src, String dst) throws IOException {
        WavUtils wav = new WavUtils(src);
        int size = wav.frameSize();
        int frames = wav.data.length / size;
        // A trailing partial frame is dropped, so the output holds whole frames only.
        byte[] pcm = new byte[frames * size];
        for (int i = 0; i < frames; i++)
            System.arraycopy(wav.data, i * size, pcm, (frames - 1 - i) * size, size);
        wav.write(dst, pcm);
    }

    /**
     * Hands on a WAV file as it is; any other file is copied beside the raw takes and converted
     * to WAV there, so nothing is written beside the source.
     */
    public static void toWav(Context context, String path, IConvertCallback callback) {
        // Only the extension is checked; a file named .wav is passed on unread, and its content is
        // checked later by the constructor.
        if (path.toLowerCase().endsWith("." + AudioFormat.WAV.getFormat())) {
            callback.onSuccess(new File(path));
            return;
        }
        String tmp = FileUtils.getSaveFilePath();
        // The copy keeps the source's extension under a raw-take name; e.g. a .mp3 source becomes
        // a timestamped .mp3 file beside the raw takes.
        tmp = tmp.substring(0, tmp.lastIndexOf('.')) + path.substring(path.lastIndexOf('.'));
        if (FileUtils.copyFile(path, tmp) == 0) {
            callback.onFailure(new IOException("cannot read " + path));
            return;
        }
        AndroidAudioConverter.with(context).setFile(new File(tmp)).setFormat(AudioFormat.WAV)
                .setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate])
                .setMono(ArrayUtils.mono[ArrayUtils.defMono]).setCallback(callback).convert();
    }
}

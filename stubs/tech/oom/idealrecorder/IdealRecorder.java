// Replacement for the recorder library (tech.oom.idealrecorder), which no registry here serves.
package tech.oom.idealrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads android.media.AudioRecord on a thread, hands the samples to the listener and writes them
 * as a 16-bit PCM WAV file at the given path.
 */
public class IdealRecorder {
    private static final IdealRecorder instance = new IdealRecorder();

    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordConfig config;
    private String path;
    private int volumeInterval;
    private StatusListener listener;
    private volatile boolean recording;

    public static IdealRecorder getInstance() {
        return instance;
    }

    public void setRecordFilePath(String path) {
        this.path = path;
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    public IdealRecorder setVolumeInterval(int volumeInterval) {
        this.volumeInterval = volumeInterval;
        return this;
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        StatusListener l = listener;
        RecordConfig c = config;
        String p = path;
        new Thread(() -> record(l, c, p)).start();
    }

    public void stop() {
        recording = false;
    }

    private void record(StatusListener l, RecordConfig c, String p) {
        int channels = c.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int size = Math.max(AudioRecord.getMinBufferSize(c.rate, c.channel, c.encoding), c.rate / 10 * channels);
        AudioRecord record;
        try {
            record = new AudioRecord(c.source, c.rate, c.channel, c.encoding, size * 2);
            record.startRecording();
        } catch (Exception e) {
            recording = false;
            main.post(() -> l.onRecordError(1, String.valueOf(e.getMessage())));
            return;
        }
        main.post(l::onStartRecording);
        long bytes = 0;
        long lastVolume = 0;
        try (RandomAccessFile out = new RandomAccessFile(p, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            short[] buffer = new short[size];
            byte[] pcm = new byte[size * 2];
            while (recording) {
                int n = record.read(buffer, 0, size);
                if (n <= 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    pcm[2 * i] = (byte) buffer[i];
                    pcm[2 * i + 1] = (byte) (buffer[i] >> 8);
                    sum += (long) buffer[i] * buffer[i];
                }
                out.write(pcm, 0, n * 2);
                bytes += n * 2;
                short[] data = java.util.Arrays.copyOf(buffer, n);
                main.post(() -> l.onRecordData(data, n));
                long now = System.currentTimeMillis();
                if (now - lastVolume >= volumeInterval) {
                    lastVolume = now;
                    int volume = (int) (10 * Math.log10(1 + sum / (double) n));
                    main.post(() -> l.onVoiceVolume(volume));
                }
            }
            out.seek(0);
            out.write(wavHeader(bytes, c.rate, channels));
            main.post(() -> l.onFileSaveSuccess(p));
        } catch (IOException e) {
            main.post(() -> l.onFileSaveFailed(String.valueOf(e.getMessage())));
        } finally {
            record.stop();
            record.release();
            recording = false;
            main.post(l::onStopRecording);
        }
    }

    private static byte[] wavHeader(long dataBytes, int rate, int channels) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt((int) dataBytes);
        return b.array();
    }

    /** Recording settings: source, sample rate, channel mask and encoding, as AudioRecord takes them. */
    public static class RecordConfig {
        final int source, rate, channel, encoding;

        public RecordConfig(int source, int rate, int channel, int encoding) {
            this.source = source;
            this.rate = rate;
            this.channel = channel;
            this.encoding = encoding;
        }
    }
}

// Replacement for the audio converter library (cafe.adriel.androidaudioconverter), which no registry here serves.
// The conversion itself hands on to the ffmpeg program (Debian's ffmpeg package).
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;

/**
 * Converts one file with ffmpeg on a background thread; the output lies beside the input with the
 * new extension, or in the cache folder when that would be the input itself. The callback is
 * answered on the main thread.
 */
public class AndroidAudioConverter {
    private static Process running;

    private Context context;
    private File file;
    private AudioFormat format;
    private int sampleRate;
    private boolean mono;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static AndroidAudioConverter with(Context context) {
        AndroidAudioConverter converter = new AndroidAudioConverter();
        converter.context = context;
        return converter;
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AndroidAudioConverter setMono(boolean mono) {
        this.mono = mono;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Stops the running conversion; its callback is not answered. */
    public static synchronized void stop(Context context) {
        if (running != null) {
            running.destroy();
            running = null;
        }
    }

    public void convert() {
        Handler main = new Handler(Looper.getMainLooper());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File beside = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + format.getFormat());
        File out = beside.equals(file) ? new File(context.getCacheDir(), beside.getName()) : beside;
        new Thread(() -> {
            Exception error = null;
            Process process;
            try {
                if (!file.isFile()) {
                    throw new IOException("no such file: " + file);
                }
                synchronized (AndroidAudioConverter.class) {
                    process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", file.getPath(),
                            "-ar", String.valueOf(sampleRate), "-ac", mono ? "1" : "2", out.getPath())
                            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    running = process;
                }
                int code = process.waitFor();
                synchronized (AndroidAudioConverter.class) {
                    if (running != process) {
                        return;
                    }
                    running = null;
                }
                if (code != 0) {
                    error = new IOException("ffmpeg exited with " + code);
                }
            } catch (IOException | InterruptedException e) {
                error = e;
            }
            Exception failure = error;
            main.post(() -> {
                if (failure == null) {
                    callback.onSuccess(out);
                } else {
                    callback.onFailure(failure);
                }
            });
        }).start();
    }
}

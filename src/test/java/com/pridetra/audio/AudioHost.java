package com.pridetra.audio;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.pridetra.audio.utils.WavUtils;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers: WAV files, and Robolectric's media shadows set up with a file's real figures. */
public final class AudioHost {
    private AudioHost() {
    }

    /** Writes 16-bit PCM samples (interleaved when channels is 2) as a WAV file and hosts it. */
    public static String wav(String path, int rate, int channels, short... samples) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        for (short s : samples) b.putShort(s);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(b.array());
        }
        return host(path);
    }

    /** Empties the external storage, which every test of this run shares. */
    public static void clearStorage() throws Exception {
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(android.os.Environment.getExternalStorageDirectory().toPath())) {
            all.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    /** A mono ramp of n samples at 1000 Hz: sample i is i. */
    public static String ramp(String path, int n) throws Exception {
        short[] s = new short[n];
        for (int i = 0; i < n; i++) s[i] = (short) i;
        return wav(path, 1000, 1, s);
    }

    /** Gives the media player and the metadata reader the WAV file's real duration. */
    public static String host(String path) throws Exception {
        int ms = (int) WavUtils.getDuration(path);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return path;
    }

    public static short[] samples(String path) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        short[] s = new short[(b.capacity() - 44) / 2];
        b.position(44);
        for (int i = 0; i < s.length; i++) s[i] = b.getShort();
        return s;
    }

    /** Lays the list out and gives row i's view. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView rv, int i) {
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks item i of the latest single-choice AlertDialog. */
    public static void choose(int i) {
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, i, i);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads, such as ffmpeg). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** ffprobe's "sample_rate,channels" of a file. */
    public static String probe(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=sample_rate,channels",
                "-of", "csv=p=0", path).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }
}

/*
 * Checks small rules of the audio utilities under Robolectric, each test writing its inputs below
 * one folder on the emulated external storage. The tests cover byte counts from
 * FileUtils.copyFile, how Music splits names and formats durations, and the views each conversion
 * state shows in a ConvertAdapter row. They also cover CountThread restarting after a stop,
 * WavUtils clipping and reversing whole frames, and toWav turning another format into WAV through
 * the ffmpeg-backed converter. AudioHost.ramp and wav build the input files, samples reads them
 * back and row returns a bound RecyclerView row.
 */
package com.pridetra.audio.utils;

import static com.pridetra.audio.AudioHost.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.R;
import com.pridetra.audio.adapter.ConvertAdapter;
import com.pridetra.audio.model.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    /**
     * Every test writes below this one folder, so tests share it and later files can meet earlier
     * ones.
     */
    final String dir = Environment.getExternalStorageDirectory() + "/rules/";

    @Test
    public void copyFileCountsBytesKeepsAFileCopiedOntoItselfAndGivesZeroOnFailure() throws Exception {
        String src = AudioHost.ramp(dir + "a.wav", 100);
        // A ramp of 100 yields a 244-byte file. copyFile returns that byte count even though the
        // target sits in a subfolder the test never made.
        assertEquals(244, FileUtils.copyFile(src, dir + "new/b.wav"));
        // Copying a file onto itself must leave it whole; its length is still 244 afterwards.
        FileUtils.copyFile(src, src);
        assertEquals(244, new File(src).length());
        // A missing source gives a count of 0 rather than an exception.
        assertEquals(0, FileUtils.copyFile(dir + "missing.wav", dir + "c.wav"));
        // getFileDir keeps the trailing slash, since it must equal dir, which ends in "/".
        assertEquals(dir, FileUtils.getFileDir(src));
    }

    @Test
    public void musicNamesAndDurationsDoNotShiftByTimeZone() throws Exception {
        // Asia/Shanghai sits eight hours off UTC. A 61000 ms file must still read 01:01, so the
        // duration text must not depend on the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Music m = new Music(AudioHost.ramp(dir + "song.v1.wav", 61000));
        // Only the last dot splits the suffix off: "song.v1.wav" gives name "song.v1" and suffix
        // "wav".
        assertEquals("song.v1", m.getName());
        assertEquals("wav", m.getSuffix());
        assertEquals("01:01", m.getDurationString());
    }

    @Test
    public void convertRowsShowTheirStateAndTheLastRowCancels() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        List<Music> files = new ArrayList<>();
        // Four files get states 0 to 3, one each, so the row at position state shows that state.
        for (int state = 0; state < 4; state++) {
            files.add(new Music(AudioHost.ramp(dir + state + ".wav", 10)));
            files.get(state).setState(state);
        }
        boolean[] cancelled = {false};
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new ConvertAdapter(a, files) {
            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        // For each state, the expected visibility of the progress bar, done icon and waiting text,
        // in that order. State 0 shows only the waiting text. State 1 shows the progress bar with
        // the text invisible rather than gone. States 2 and 3 show the done icon.
        int[][] shown = {{View.GONE, View.GONE, View.VISIBLE}, {View.VISIBLE, View.GONE, View.INVISIBLE},
                {View.GONE, View.VISIBLE, View.INVISIBLE}, {View.GONE, View.VISIBLE, View.INVISIBLE}};
        for (int state = 0; state < 4; state++) {
            View r = row(rv, state);
            assertArrayEquals(shown[state], new int[]{r.findViewById(R.id.pbConvert).getVisibility(),
                    r.findViewById(R.id.ivDone).getVisibility(), r.findViewById(R.id.tvWait).getVisibility()});
        }
        // Position 4 is one past the four files, so the adapter must report an extra row; its
        // cancel button calls the overridden onCancel.
        row(rv, 4).findViewById(R.id.btnCancel).performClick();
        assertEquals(true, cancelled[0]);
    }

    @Test
    public void countThreadCountsAgainAfterStop() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Long> counts = new ArrayList<>();
        CountThread count = new CountThread(a, 0) {
            @Override
            protected void onCount(long time) {
                counts.add(time);
            }
        };
        count.start();
        // Two seconds of main-looper time give the ticks 1000 and 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        count.stop();
        // The three seconds idled after stop must add no ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // setCount(0) and a new start make counting begin again from zero, so one more second
        // records 1000 rather than 3000.
        count.setCount(0);
        count.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of(1000L, 2000L, 1000L), counts);
    }

    @Test
    public void clipAndReverseWorkOnWholeFrames() throws Exception {
        // Two channels, so the eight samples form four frames, each a value and its negative.
        String stereo = AudioHost.wav(dir + "s.wav", 1000, 2, new short[]{1, -1, 2, -2, 3, -3, 4, -4});
        WavUtils.reverse(stereo, dir + "r.wav");
        // Reversing moves whole frames: the frames come back in reverse order, but each keeps its
        // own sample order.
        assertArrayEquals(new short[]{4, -4, 3, -3, 2, -2, 1, -1}, AudioHost.samples(dir + "r.wav"));
        WavUtils.clip(stereo, dir + "c.wav", 1, 100);
        // With these bounds the first frame is dropped and the other three are kept whole; the end
        // beyond the data stops at the last frame.
        assertArrayEquals(new short[]{2, -2, 3, -3, 4, -4}, AudioHost.samples(dir + "c.wav"));
        // Equal start and end is an IOException.
        assertThrows(IOException.class, () -> WavUtils.clip(stereo, dir + "e.wav", 3, 3));
        // Asking a missing file's duration is an IOException too.
        assertThrows(IOException.class, () -> WavUtils.getDuration(dir + "missing.wav"));
    }

    @Test
    public void otherFormatsBecomeWavBesideTheRawTakes() throws Exception {
        String flac = dir + "song.flac";
        // The host's ffmpeg turns a 1000 ms ramp into FLAC. The WAV source is then deleted, so the
        // last check can tell whether toWav left a WAV beside the FLAC.
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", AudioHost.ramp(dir + "song.wav", 1000), flac).start().waitFor();
        new File(dir + "song.wav").delete();
        File[] out = {null};
        WavUtils.toWav(Robolectric.buildActivity(Activity.class).get(), flac, new cafe.adriel.androidaudioconverter.callback.IConvertCallback() {
            @Override
            public void onSuccess(File file) {
                out[0] = file;
            }

            @Override
            public void onFailure(Exception error) {
                throw new AssertionError(error);
            }
        });
        // The converter answers its callback through the main looper after a background job, so
        // the test polls for the file.
        AudioHost.await(() -> out[0] != null);
        // The WAV lands in the folder of FileUtils.getSaveFilePath, not in the FLAC's folder.
        assertEquals(FileUtils.getFileDir(FileUtils.getSaveFilePath()), FileUtils.getFileDir(out[0].getPath()));
        // The converted length must be within 30 ms of the 1000 ms source.
        assertEquals(1000, WavUtils.getDuration(out[0].getPath()), 30);
        // Nothing named song.wav appears beside the FLAC.
        assertEquals(false, new File(dir + "song.wav").exists());
    }
}

/*
 * Tests batch conversion. Two ramp files are passed to ConvertActivity as a path list. Conversion
 * runs off the main thread and is awaited by idling the main looper, and the output files are
 * checked with ffprobe. The ArrayUtils defaults are static and shared across tests, so they are
 * zeroed around every test; the settings test sets them through SettingActivity's dialogs first.
 */
package com.pridetra.audio.activity;

import static com.pridetra.audio.AudioHost.await;
import static com.pridetra.audio.AudioHost.choose;
import static com.pridetra.audio.AudioHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.R;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {

    /**
     * Clears the shared storage first so that only these two files, of 500 and 800 samples, are
     * present.
     */
    static ArrayList<String> twoFiles() throws Exception {
        AudioHost.clearStorage();
        String dir = Environment.getExternalStorageDirectory() + "/Music/";
        return new ArrayList<>(Arrays.asList(AudioHost.ramp(dir + "one.wav", 500), AudioHost.ramp(dir + "two.wav", 800)));
    }

    static ConvertActivity open(ArrayList<String> paths) {
        return Robolectric.buildActivity(ConvertActivity.class,
                new Intent().putStringArrayListExtra("paths", paths)).setup().get();
    }

    /**
     * Runs both before and after each test, so a setting chosen in one test cannot reach another,
     * whatever order they run in.
     */
    @Before
    @After
    public void defaults() {
        ArrayUtils.defFormat = ArrayUtils.defSampleRate = ArrayUtils.defMono = 0;
    }

    @Test
    public void savesEveryFileIntoTheWorksShowingEachRowsState() throws Exception {
        ConvertActivity a = open(twoFiles());
        a.onSave(null);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rvFiles);
        // Right after the save, the first row shows its progress bar while the second row shows
        // that it is waiting.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.pbConvert).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tvWait).getVisibility());
        // await keeps idling the main looper until the background conversion sets RESULT_OK.
        await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        assertTrue(a.isFinishing());
        // With the defaults zeroed, the output is an mp3 at 44100 Hz mono, even though the source
        // is 1000 Hz.
        assertEquals("44100,1", AudioHost.probe(FileUtils.PROJECT_DIR + "one.mp3"));
        assertEquals("44100,1", AudioHost.probe(FileUtils.PROJECT_DIR + "two.mp3"));
    }

    @Test
    public void cancelStopsTheConversion() throws Exception {
        ConvertActivity a = open(twoFiles());
        a.onSave(null);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.rvFiles);
        // Index 2 comes after the two file rows, and that row holds the cancel button.
        row(rv, 2).findViewById(R.id.btnCancel).performClick();
        assertFalse(d.isShowing());
        // The real sleep gives any conversion still running time to act before the checks that no
        // result was set and the second file was never written.
        Thread.sleep(1500);
        AudioHost.idle();
        assertNull(shadowOf(a).getResultIntent());
        assertFalse(new File(FileUtils.PROJECT_DIR + "two.mp3").exists());
    }

    /** The settings chosen are what the next conversion uses, for the first file too, even into its own format. */
    @Test
    public void settingsChooseFormatRateAndChannelsOfTheNextConversion() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Format item 5, rate item 2 and channel item 1 together produce wav at 22050 Hz in two
        // channels, as the probes below confirm.
        s.onFormat(null);
        choose(5);
        s.onSampleRate(null);
        choose(2);
        s.onMono(null);
        choose(1);
        s.finish();
        ConvertActivity a = open(twoFiles());
        a.onSave(null);
        await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        // The output is written as .wav even though each source file is already wav.
        assertEquals("22050,2", AudioHost.probe(FileUtils.PROJECT_DIR + "one.wav"));
        assertEquals("22050,2", AudioHost.probe(FileUtils.PROJECT_DIR + "two.wav"));
    }
}

/*
 * Drives the clip flow end to end under Robolectric. A hosted WAV ramp is picked from the clip
 * music list, and its path is handed to ClipActivity. A reversed range is refused, and a valid
 * range is saved through the shared save dialog. Because sample i of the ramp equals i, the saved
 * file can be compared sample by sample with the matching slice of the source.
 */
package com.pridetra.audio.activity;

import static com.pridetra.audio.AudioHost.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.R;
import com.pridetra.audio.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClipActivityTest {

    @Test
    public void picksAFileAndSavesTheChosenPart() throws Exception {
        // 1000 samples at 1000 Hz make a one-second file, so the seek bars run from 0 to 1000 and
        // each step is one sample.
        String song = AudioHost.ramp(Environment.getExternalStorageDirectory() + "/Music/clipme.wav", 1000);
        SelectClipMusicActivity select = Robolectric.buildActivity(SelectClipMusicActivity.class).setup().get();
        RecyclerView rv = select.findViewById(R.id.rvMusic);
        int i = 0;
        while (!((TextView) row(rv, i).findViewById(R.id.tvName)).getText().toString().equals("clipme")) i++;
        row(rv, i).performClick();
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(song, pick.getStringExtra("path"));

        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, pick).setup().get();
        SeekBar sbStart = clip.findViewById(R.id.sbStart), sbEnd = clip.findViewById(R.id.sbEnd);
        assertEquals(1000, sbEnd.getProgress());
        sbStart.setProgress(600);
        // A start of 600 after an end of 400 must be refused with a toast and no save dialog.
        sbEnd.setProgress(400);
        clip.onSave(null);
        assertEquals("结束时间必须在开始时间之后", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        sbStart.setProgress(250);
        sbEnd.setProgress(750);
        // The label shows minutes and seconds, and 250 ms is under one second.
        assertEquals("00:00", ((TextView) clip.findViewById(R.id.tvStart)).getText().toString());
        clip.onSave(null);
        // Format index 5 is the one the path check below expects as .wav.
        RecordActivityTest.save("part", 5);

        Intent result = shadowOf(clip).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(FileUtils.PROJECT_DIR + "part.wav", result.getStringExtra("path"));
        // Progress 250 to 750 maps to samples 250 up to but not including 750, which is 500
        // samples.
        short[] expected = Arrays.copyOfRange(AudioHost.samples(song), 250, 750);
        assertArrayEquals(expected, AudioHost.samples(FileUtils.PROJECT_DIR + "part.wav"));
        assertTrue(clip.isFinishing());
    }
}

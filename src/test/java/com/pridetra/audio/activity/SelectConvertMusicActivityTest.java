/*
 * Walks the pick-and-convert flow end to end under Robolectric. First the music picker refuses to
 * go on while nothing is picked. With every listed row picked, it starts the convert screen for a
 * result and passes the picked paths. A convert screen opened with those paths saves both files as
 * MP3. Its result, handed back to the picker, makes the picker finish.
 * ConvertActivityTest.twoFiles writes the audio files the picker lists.
 */
package com.pridetra.audio.activity;

import static com.pridetra.audio.AudioHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.R;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectConvertMusicActivityTest {

    @Test
    public void picksTwoFilesConvertsThemAndCloses() throws Exception {
        ArrayList<String> files = ConvertActivityTest.twoFiles();
        // The default output format is fixed before either screen is built; with it at 0 the later
        // checks expect one.mp3 and two.mp3.
        ArrayUtils.defFormat = 0;
        SelectConvertMusicActivity select = Robolectric.buildActivity(SelectConvertMusicActivity.class).setup().get();
        select.onNext(null);
        assertEquals("请选择要转换的音频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        RecyclerView rv = select.findViewById(R.id.rvMusic);
        // Every row the adapter reports gets its select control clicked, so the picked set is
        // whatever the picker listed; the path checks then require that to be exactly the two
        // prepared files.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) row(rv, i).findViewById(R.id.rbSelect).performClick();
        select.onNext(null);
        ShadowActivity.IntentForResult next = shadowOf(select).getNextStartedActivityForResult();
        ArrayList<String> paths = next.intent.getStringArrayListExtra("paths");
        assertEquals(files.size(), paths.size());
        assertTrue(paths.containsAll(files));

        ConvertActivity convert = ConvertActivityTest.open(paths);
        convert.onSave(null);
        // Saving finishes off the test thread, so the test polls until the convert screen has set
        // RESULT_OK before looking for the output files.
        AudioHost.await(() -> shadowOf(convert).getResultCode() == Activity.RESULT_OK);
        assertTrue(new File(FileUtils.PROJECT_DIR + "one.mp3").exists());
        assertTrue(new File(FileUtils.PROJECT_DIR + "two.mp3").exists());
        // The convert screen's result intent goes back to the picker as the answer to its own
        // request, and RESULT_OK there must make the picker finish.
        shadowOf(select).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(convert).getResultIntent());
        assertTrue(select.isFinishing());
    }
}

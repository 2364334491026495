/*
 * Tests the works list of SelectAllMusicActivity over two 3000-sample ramps. Only one row plays at
 * a time with its panel open, and row buttons share, clip, convert and delete. Select mode deletes
 * in bulk with a progress dialog. Playback state lives in the MusicPlayer singleton, which carries
 * across rows and activities, so the checks read it directly.
 */
package com.pridetra.audio.activity;

import static com.pridetra.audio.AudioHost.await;
import static com.pridetra.audio.AudioHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.R;
import com.pridetra.audio.player.MusicPlayer;
import com.pridetra.audio.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectAllMusicActivityTest {

    /**
     * Returns the play button's background resource id, which shows a row's play or pause state.
     */
    static int button(View row) {
        return shadowOf(row.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId();
    }

    /**
     * Presses OK on the latest confirm dialog and idles so the confirmed action runs.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AudioHost.idle();
    }

    /**
     * Clears the shared storage and writes a.wav and b.wav, three seconds each at 1000 Hz, before
     * opening the list.
     */
    static ActivityController<SelectAllMusicActivity> works() throws Exception {
        AudioHost.clearStorage();
        AudioHost.ramp(FileUtils.PROJECT_DIR + "a.wav", 3000);
        AudioHost.ramp(FileUtils.PROJECT_DIR + "b.wav", 3000);
        return Robolectric.buildActivity(SelectAllMusicActivity.class).setup();
    }

    @Test
    public void playsOneRowAtATimeTheRowPanelActsAndLeavingStopsIt() throws Exception {
        ActivityController<SelectAllMusicActivity> c = works();
        SelectAllMusicActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rvMusic);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 0).findViewById(R.id.btnPlay).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.llOption).getVisibility());
        // Playing row 1 closes row 0's panel, so only one row is open at a time.
        row(rv, 1).findViewById(R.id.btnPlay).performClick();
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.llOption).getVisibility());
        assertEquals(R.drawable.btn_music_pause, button(row(rv, 1)));
        row(rv, 1).findViewById(R.id.btnPlay).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        assertEquals(R.drawable.btn_music_play, button(row(rv, 1)));
        SeekBar sbPos = row(rv, 1).findViewById(R.id.sbPos);
        // Resuming a paused row after setting its bar to 50 starts from the middle; 1.5 s remain,
        // so two seconds of looper time play it out and reset the bar.
        sbPos.setProgress(50);
        row(rv, 1).findViewById(R.id.btnPlay).performClick();
        AudioHost.idle();
        assertEquals(50, MusicPlayer.getInstance().getPercentage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.btn_music_play, button(row(rv, 1)));
        assertEquals(0, sbPos.getProgress());

        row(rv, 1).findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        row(rv, 1).findViewById(R.id.btnClip).performClick();
        String name = ((TextView) row(rv, 1).findViewById(R.id.tvName)).getText().toString();
        // Clip passes the file's full path, while the row shows the name without its extension.
        assertEquals(FileUtils.PROJECT_DIR + name + ".wav", shadowOf(a).getNextStartedActivity().getStringExtra("path"));
        row(rv, 1).findViewById(R.id.btnConvert).performClick();
        RecordActivityTest.save("b2", 5);
        // Hosting the new b2.wav gives the media shadows its duration, and the list grows to three
        // rows.
        AudioHost.host(FileUtils.PROJECT_DIR + "b2.wav");
        assertEquals(3, rv.getAdapter().getItemCount());
        name = ((TextView) row(rv, 0).findViewById(R.id.tvName)).getText().toString();
        row(rv, 0).findViewById(R.id.btnDelete).performClick();
        confirm();
        assertFalse(new File(FileUtils.PROJECT_DIR + name + ".wav").exists());
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 1).findViewById(R.id.btnConvert).performClick();
        // Format index 4 writes FLAC off the main thread, so the test waits for the file and then
        // checks its magic bytes.
        RecordActivityTest.save("b3", 4);
        File flac = new File(FileUtils.PROJECT_DIR + "b3.flac");
        await(flac::exists);
        assertEquals("fLaC", new String(java.nio.file.Files.readAllBytes(flac.toPath()), 0, 4));
        View r = row(rv, 1);
        r.findViewById(R.id.btnPlay).performClick();
        ((SeekBar) r.findViewById(R.id.sbPos)).setProgress(50);
        // Rebinding row 1 resets its position, so the next play starts from 0 rather than 50.
        rv.getAdapter().onBindViewHolder(rv.findViewHolderForAdapterPosition(1), 0);
        r.findViewById(R.id.btnPlay).performClick();
        AudioHost.idle();
        assertEquals(0, MusicPlayer.getInstance().getPercentage());
        // Destroying the activity must stop playback.
        c.destroy();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        MusicPlayer.getInstance().start();
        // Once the activity is gone, a play run to its end must still leave the old row's seek bar
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(r.findViewById(R.id.sbPos).isEnabled());
    }

    @Test
    public void selectModeDeletesTheSelection() throws Exception {
        SelectAllMusicActivity a = works().get();
        RecyclerView rv = a.findViewById(R.id.rvMusic);
        TextView tvCount = a.findViewById(R.id.tvCount);
        // Select mode shows a radio button on each row.
        a.onSelect(null);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.rbSelect).getVisibility());
        row(rv, 0).findViewById(R.id.rbSelect).performClick();
        assertEquals("已选中1个", tvCount.getText().toString());
        a.onSelectAll(null);
        assertEquals("已选中2个", tvCount.getText().toString());
        a.onDelete(null);
        confirm();
        await(() -> rv.getAdapter().getItemCount() == 0);
        // The progress dialog's title names the last file deleted, the second of two.
        assertEquals("正在删除第2/2个音频", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertFalse(new File(FileUtils.PROJECT_DIR + "b.wav").exists());
    }
}

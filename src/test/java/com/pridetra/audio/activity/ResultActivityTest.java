/*
 * Tests the result screen for a saved 2000-sample ramp: its labels, playback through the
 * MusicPlayer singleton, seeking, both share paths, and the rating dialog shown on open. A first
 * instance is opened and destroyed beforehand to check that later playback leaves its seek bar
 * untouched.
 */
package com.pridetra.audio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Returns the resource id the view's drawable was created from, which tells play and pause
     * apart.
     */
    static int shown(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsPlaysSeeksSharesAndAsksForARating() throws Exception {
        String path = AudioHost.ramp(FileUtils.PROJECT_DIR + "result.wav", 2000);
        Intent i = new Intent().putExtra("path", path);
        // This instance is destroyed before the checked one opens, and its bar set to 7 must stay
        // at 7 afterward.
        ActivityController<ResultActivity> left = Robolectric.buildActivity(ResultActivity.class, i).setup();
        SeekBar leftBar = left.get().findViewById(R.id.sbPos);
        leftBar.setProgress(7);
        left.destroy();
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        assertEquals("result.wav", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        // 44 header bytes plus 2000 samples of 2 bytes gives 4044 bytes, and 4044 / 1024 is about
        // 3.95 KB.
        assertEquals("3.95KB", ((TextView) a.findViewById(R.id.tvSize)).getText().toString());
        // 2000 samples at 1000 Hz last two seconds.
        assertEquals("00:02", ((TextView) a.findViewById(R.id.tvDuration)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ImageView ivPlay = a.findViewById(R.id.ivPlay);
        ivPlay.performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals(R.drawable.btn_music_pause, shown(ivPlay));
        SeekBar sbPos = a.findViewById(R.id.sbPos);
        sbPos.setProgress(50);
        // Setting the progress alone does not seek; the stop-tracking callback triggers the seek,
        // and idling applies it.
        shadowOf(sbPos).getOnSeekBarChangeListener().onStopTrackingTouch(sbPos);
        AudioHost.idle();
        assertEquals(50, MusicPlayer.getInstance().getPercentage());
        ivPlay.performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        ivPlay.performClick();
        // Two seconds of looper time let the resumed play reach the end, after which the button
        // shows play again and the bar returns to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.btn_music_play, shown(ivPlay));
        assertEquals(0, sbPos.getProgress());
        assertEquals(7, leftBar.getProgress());

        a.onShareWeixin(null);
        // The app-specific share fails with a toast because that app is not installed under
        // Robolectric.
        assertEquals("没有安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        a.onShareSystem(null);
        // The system share starts a chooser, and its EXTRA_INTENT carries the ACTION_SEND with the
        // file's URI.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("result.wav"));
        a.onHome(null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

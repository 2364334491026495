/*
 * Exercises recording with a fake microphone. The shadowed AudioRecord source yields a rising
 * count, RecordActivity records it on its own thread, and the saved WAV must hold one unbroken run
 * of that count. Other activity tests reuse the microphone, take and save helpers, which rely on
 * shared Robolectric state: the audio source, the latest dialog and the main looper.
 */
package com.pridetra.audio.activity;

import static com.pridetra.audio.AudioHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.R;
import com.pridetra.audio.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** The microphone hears a count going up by one a sample, about 10 ms of it a read. */
    static void microphone() {
        // A one-element array lets the anonymous source keep the count and advance it across
        // reads.
        short[] next = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping 10 ms per read paces the recording thread, so a real pause yields a
                    // bounded number of samples.
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
                // The count wraps at the short range, and the short cast in the final check wraps
                // the same way.
                for (int i = 0; i < size; i++) data[offset + i] = next[0]++;
                return size;
            }
        });
    }

    /** Taps record, lets the microphone run, taps again and waits for the take to be saved. */
    static void take(RecordActivity a) throws Exception {
        ImageView ivRecord = a.findViewById(R.id.ivRecord);
        ivRecord.performClick();
        // Recording starts asynchronously, so the button switching to the stop image marks that it
        // is running.
        await(() -> shadowOf(ivRecord.getDrawable()).getCreatedFromResId() == R.drawable.btn_record_stop);
        // The real sleep lets the recording thread read samples, and idling the looper for two
        // seconds moves the timer to 00:02.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", ((TextView) a.findViewById(R.id.tvTime)).getText().toString());
        ivRecord.performClick();
        // Stopping finishes the take asynchronously, and the done button appears once it is ready.
        await(() -> a.findViewById(R.id.ivDone).getVisibility() == View.VISIBLE);
    }

    /** Names the take in the open SaveDialog and saves it in the format at that index. */
    static void save(String name, int format) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etName)).setText(name);
        ((RadioGroup) d.findViewById(R.id.rgFormat)).check(format);
        d.findViewById(R.id.btnSave).performClick();
    }

    /**
     * The audio source is static shadow state, so it is cleared after each test.
     */
    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordCancelRecordAgainAndSaveAsWav() throws Exception {
        microphone();
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        take(a);
        // Cancelling discards the first take, hides the done button and resets the timer.
        a.onCancel(null);
        assertEquals(View.GONE, a.findViewById(R.id.ivDone).getVisibility());
        assertEquals("00:00", ((TextView) a.findViewById(R.id.tvTime)).getText().toString());

        take(a);
        a.onDone(null);
        // A blank name gets a toast and keeps the dialog open.
        save("  ", 5);
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        save("take", 5);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("path");
        assertEquals(FileUtils.PROJECT_DIR + "take.wav", path);
        short[] samples = AudioHost.samples(path);
        // More than 1000 samples shows that audio was captured, not just a header.
        assertTrue(samples.length > 1000);
        // Each sample must be one more than the one before it, so no read was lost or repeated in
        // the take.
        for (int i = 1; i < samples.length; i++) assertEquals((short) (samples[i - 1] + 1), samples[i]);
    }
}

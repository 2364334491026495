/*
 * Follows the reverse flow. ReverseAudioActivity starts RecordActivity for a result, a take from
 * the fake microphone is saved as voice.wav, and that result is fed back by hand. The reversed
 * file must hold the same samples in the opposite order, under a name with a suffix.
 */
package com.pridetra.audio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pridetra.audio.AudioHost;
import com.pridetra.audio.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class ReverseAudioActivityTest {

    /**
     * The fake microphone is static shadow state, so it is cleared after the test.
     */
    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsThenSavesAndShowsTheRecordingReversed() throws Exception {
        RecordActivityTest.microphone();
        ReverseAudioActivity reverse = Robolectric.buildActivity(ReverseAudioActivity.class).setup().get();
        ShadowActivity.IntentForResult record = shadowOf(reverse).getNextStartedActivityForResult();
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class, record.intent).setup().get();
        RecordActivityTest.take(r);
        r.onDone(null);
        RecordActivityTest.save("voice", 5);
        // Robolectric does not pass results between activities, so the recorder's result intent is
        // delivered to the reverse screen by hand.
        shadowOf(reverse).receiveResult(record.intent, Activity.RESULT_OK, shadowOf(r).getResultIntent());

        Intent shown = shadowOf(reverse).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), shown.getComponent().getClassName());
        String path = shown.getStringExtra("path");
        assertEquals(FileUtils.PROJECT_DIR + "voice_倒放.wav", path);
        short[] recorded = AudioHost.samples(FileUtils.PROJECT_DIR + "voice.wav");
        short[] reversed = AudioHost.samples(path);
        assertEquals(recorded.length, reversed.length);
        // Sample i of the recording must equal sample n-1-i of the reversed file.
        for (int i = 0; i < recorded.length; i++) assertEquals(recorded[i], reversed[recorded.length - 1 - i]);
    }
}

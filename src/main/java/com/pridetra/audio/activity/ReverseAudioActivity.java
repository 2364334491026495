/*
 * The screen opens the recorder at once and waits for its answer; a cancelled or empty answer
 * closes it. The returned recording is made WAV by WavUtils.toWav and its frames are reversed into
 * the works folder before the result screen opens. Any failure shows an error and closes the
 * screen.
 */
package com.pridetra.audio.activity;

import android.content.Intent;
import android.os.Bundle;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;

import com.pridetra.audio.model.Music;
import com.pridetra.audio.utils.FileUtils;
import com.pridetra.audio.utils.WavUtils;

import java.io.File;

/**
 * Records through RecordActivity, saves the recording reversed into PROJECT_DIR as WAV and shows
 * it in ResultActivity.
 */
public class ReverseAudioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a first start, so a screen recreated after a configuration change does
        // not open a second recorder.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(activity, RecordActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        String path = data.getStringExtra("path");
        WavUtils.toWav(activity, path, new IConvertCallback() {
            @Override
            public void onSuccess(File wav) {
                // The output name is the recording's base name plus a fixed suffix and .wav, so
                // reversing the same recording twice overwrites the earlier file.
                String p = FileUtils.PROJECT_DIR + new Music(path).getName() + "_倒放.wav";
                try {
                    WavUtils.reverse(wav.getPath(), p);
                } catch (Exception e) {
                    onFailure(e);
                    return;
                }
                Intent intent = new Intent(activity, ResultActivity.class);
                intent.putExtra("path", p);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Exception error) {
                toast("倒放失败");
                finish();
            }
        });
    }
}

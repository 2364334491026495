/*
 * The device's audio files are listed once on creation and chosen in the adapter, whose getMusic
 * gives the chosen paths. onNext passes them as a string list extra to ConvertActivity. A
 * RESULT_OK answer from there closes this picker too.
 */
package com.pridetra.audio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.R;
import com.pridetra.audio.adapter.MusicConvertAdapter;
import com.pridetra.audio.utils.FileUtils;

import java.util.ArrayList;

/**
 * Picks the device's audio files to convert; next hands them to ConvertActivity.
 */
public class SelectConvertMusicActivity extends BaseActivity {
    private MusicConvertAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        adapter = new MusicConvertAdapter(this, FileUtils.getMusicList(Environment.getExternalStorageDirectory().getPath()));
        RecyclerView rvMusic = findViewById(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        rvMusic.setAdapter(adapter);
    }

    /**
     * ConvertDialog needs at least one file, so an empty selection is refused.
     */
    public void onNext(View v) {
        ArrayList<String> paths = adapter.getMusic();
        if (paths.isEmpty()) {
            toast("请选择要转换的音频");
            return;
        }
        Intent intent = new Intent(activity, ConvertActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        // Starting for a result lets a finished conversion close this screen as well.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other answer, such as backing out of the conversion, keeps this screen and its
        // selection. The request code is not checked, because onNext is the only place this screen
        // starts another one for a result.
        if (resultCode == RESULT_OK)
            finish();
    }

    public void onBack(View v) {
        finish();
    }
}

/*
 * The list is built once on creation by walking the whole external storage through
 * FileUtils.getMusicList, so files added later show only after the screen is opened again. The
 * shared select layout is reused with its next button hidden. Each row binds as the adapter does,
 * and a tap on it then opens ClipActivity with that row's path.
 */
package com.pridetra.audio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.R;
import com.pridetra.audio.adapter.BaseViewHolder;
import com.pridetra.audio.adapter.ClipMusicAdapter;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.utils.FileUtils;

/**
 * The device's audio files; tapping a row opens it in ClipActivity.
 */
public class SelectClipMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        findViewById(R.id.btnNext).setVisibility(View.GONE);
        RecyclerView rvMusic = findViewById(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        rvMusic.setAdapter(new ClipMusicAdapter(this, FileUtils.getMusicList(Environment.getExternalStorageDirectory().getPath())) {
            @Override
            protected void convert(BaseViewHolder holder, Music item, int position) {
                // The base binding runs first, so the row's own content is set before the click is
                // added.
                super.convert(holder, item, position);
                holder.setOnClickListener(R.id.llRoot, view -> {
                    Intent intent = new Intent(activity, ClipActivity.class);
                    intent.putExtra("path", item.getPath());
                    startActivity(intent);
                });
            }
        });
    }

    public void onBack(View v) {
        finish();
    }
}

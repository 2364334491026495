/*
 * Every audio file under the works folder is read into a list shared with the adapter. load
 * refills that same list in place, so the adapter sees the new rows after notifyDataSetChanged.
 * onSelect toggles select mode and clears the selection each time, and the count label follows the
 * adapter's selection through its select listener. Deletion and added files both end in load.
 */
package com.pridetra.audio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetra.audio.R;
import com.pridetra.audio.adapter.MusicAllLocalAdapter;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.player.MusicPlayer;
import com.pridetra.audio.utils.FileUtils;
import com.pridetra.audio.view.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * My works: the audio files in PROJECT_DIR, with a select mode whose selection can be deleted.
 */
public class SelectAllMusicActivity extends BaseActivity {
    /**
     * This list is handed to the adapter by reference, so it must be changed in place rather than
     * replaced.
     */
    private final List<Music> data = new ArrayList<>();
    private MusicAllLocalAdapter adapter;
    private View llSelect;
    private TextView tvCount;
    private boolean select = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_all_music);
        llSelect = findViewById(R.id.llSelect);
        tvCount = findViewById(R.id.tvCount);
        adapter = new MusicAllLocalAdapter(this, data) {
            @Override
            public void onFileAdd() {
                load();
            }
        };
        adapter.setSelectListener(() -> tvCount.setText("已选中" + adapter.getMusic().size() + "个"));
        RecyclerView rvMusic = findViewById(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        rvMusic.setAdapter(adapter);
        load();
    }

    private void load() {
        data.clear();
        data.addAll(FileUtils.getMusicList(FileUtils.PROJECT_DIR));
        adapter.notifyDataSetChanged();
        // A reload builds new rows, which start unselected, so the label is reset to match.
        tvCount.setText("已选中0个");
    }

    public void onSelect(View v) {
        select = !select;
        // The selection is cleared before the mode switches, so both entering and leaving select
        // mode start with nothing chosen.
        adapter.selectAll(false);
        adapter.enableSelect(select);
        llSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        tvCount.setText("已选中0个");
    }

    public void onSelectAll(View v) {
        adapter.selectAll(true);
        tvCount.setText("已选中" + adapter.getMusic().size() + "个");
    }

    public void onDelete(View v) {
        new DeleteDialog(activity, adapter.getMusic()) {
            @Override
            public void onComplete() {
                // When the dialog reports completion, the list is read again from disk, so deleted
                // files drop out of it.
                load();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is a shared singleton that outlives this activity, so playback is paused
        // here.
        MusicPlayer.getInstance().pause();
    }

    public void onBack(View v) {
        finish();
    }
}

/*
 * Shows the shared music rows of BaseMusicAdapter, with playing and seeking unchanged, in the
 * item_music_clip layout.
 */
package com.pridetra.audio.adapter;

import android.app.Activity;

import com.pridetra.audio.R;
import com.pridetra.audio.model.Music;

import java.util.List;

public class ClipMusicAdapter extends BaseMusicAdapter {
    public ClipMusicAdapter(Activity activity, List<Music> data) {
        super(activity, data);
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return R.layout.item_music_clip;
    }
}

/*
 * Shows the shared music rows in the item_music_convert layout with a selection mark that is
 * always drawn, whatever the select flag holds.
 */
package com.pridetra.audio.adapter;

import android.app.Activity;
import android.view.View;

import com.pridetra.audio.R;
import com.pridetra.audio.model.Music;

import java.util.List;

public class MusicConvertAdapter extends BaseMusicAdapter {
    public MusicConvertAdapter(Activity activity, List<Music> data) {
        super(activity, data);
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return R.layout.item_music_convert;
    }

    @Override
    protected void convert(BaseViewHolder holder, Music item, int position) {
        super.convert(holder, item, position);
        if (item.isSelected()) {
            holder.setImageResource(R.id.rbSelect, R.drawable.btn_select_enable);
        } else {
            holder.setImageResource(R.id.rbSelect, R.drawable.btn_select_disable);
        }
        holder.setOnClickListener(R.id.rbSelect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the item at the bound position and rebinds every row; unlike the
                // all-local rows, no SelectListener is told.
                Music music = mData.get(position);
                music.setSelected(!music.isSelected());
                notifyDataSetChanged();
            }
        });
    }
}

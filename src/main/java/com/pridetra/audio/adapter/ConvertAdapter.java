/*
 * Lists items being converted with each one's conversion state, followed by one extra row that
 * holds a cancel button. The constructor appends a null to the caller's list so that the last
 * position is that cancel row. getItemViewType and getItemViewLayoutId pick each row's layout from
 * its position. Subclasses decide what cancelling does through onCancel.
 */
package com.pridetra.audio.adapter;

import android.content.Context;
import android.view.View;

import com.pridetra.audio.R;
import com.pridetra.audio.model.Music;

import java.util.List;

public abstract class ConvertAdapter extends BaseAdapter<Music> {

    public ConvertAdapter(Context context, List<Music> data) {
        super(context, data);
        // trailing placeholder item for the cancel row
        data.add(null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Music item, final int position) {
        // Type 1 rows hold the null placeholder, so item is read only for type 0.
        if (getItemViewType(position) == 0) {
            holder.setText(R.id.tvName, item.getName());
            // State 0 shows the waiting text, 1 the progress bar, 2 the btn_save_done image and 3
            // the btn_save_fail image; any other value leaves the views as last bound.
            if (item.getState() == 0) {
                holder.setVisible(R.id.pbConvert, View.GONE);
                holder.setVisible(R.id.ivDone, View.GONE);
                holder.setVisible(R.id.tvWait, View.VISIBLE);
            } else if (item.getState() == 1) {
                holder.setVisible(R.id.pbConvert, View.VISIBLE);
                holder.setVisible(R.id.ivDone, View.GONE);
                holder.setVisible(R.id.tvWait, View.INVISIBLE);
            } else if (item.getState() == 2) {
                holder.setVisible(R.id.pbConvert, View.GONE);
                holder.setVisible(R.id.ivDone, View.VISIBLE);
                holder.setVisible(R.id.tvWait, View.INVISIBLE);
                holder.setImageResource(R.id.ivDone, R.drawable.btn_save_done);
            } else if (item.getState() == 3) {
                holder.setVisible(R.id.pbConvert, View.GONE);
                holder.setVisible(R.id.ivDone, View.VISIBLE);
                holder.setVisible(R.id.tvWait, View.INVISIBLE);
                holder.setImageResource(R.id.ivDone, R.drawable.btn_save_fail);
            }
        } else {
            holder.setOnClickListener(R.id.btnCancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancel();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against the current size, so the last entry is the cancel row only while the
        // null stays at the end of the list.
        if (position == mData.size() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        if (viewType == 0)
            return R.layout.item_convet;
        else
            return R.layout.item_convet_cancel;
    }

    public abstract void onCancel();
}

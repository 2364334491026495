/*
 * Each setter looks its view up again with findViewById on every call. Binding code can pass any
 * id inside the row, and the holder keeps no view references.
 */
package com.pridetra.audio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder whose setters each address one view of the row by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The id must name a TextView in this row; another view type fails the cast, and an absent id
     * gives null.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    public void setVisible(int id, int visibility) {
        itemView.findViewById(id).setVisibility(visibility);
    }

    public void setEnabled(int id, boolean enabled) {
        itemView.findViewById(id).setEnabled(enabled);
    }

    public void setBackgroundColor(int id, int color) {
        itemView.findViewById(id).setBackgroundColor(color);
    }

    public void setBackgroundResource(int id, int resId) {
        itemView.findViewById(id).setBackgroundResource(resId);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) itemView.findViewById(id)).setImageResource(resId);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        itemView.findViewById(id).setOnClickListener(listener);
    }

    /**
     * A listener set here stays on the row view when the view is reused for another item, until it
     * is set again.
     */
    public void setOnSeekBarChangeListener(int id, SeekBar.OnSeekBarChangeListener listener) {
        ((SeekBar) itemView.findViewById(id)).setOnSeekBarChangeListener(listener);
    }

    /**
     * SeekBar clamps the value to its 0 to max range.
     */
    public void setSeekBarProgress(int id, int progress) {
        ((SeekBar) itemView.findViewById(id)).setProgress(progress);
    }

    public int getSeekBarProgress(int id) {
        return ((SeekBar) itemView.findViewById(id)).getProgress();
    }
}

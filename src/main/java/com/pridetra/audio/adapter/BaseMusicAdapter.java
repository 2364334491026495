/*
 * Binds Music items to rows that each play their file through the shared MusicPlayer singleton,
 * with a play/pause button and a seek bar. The adapter listens to the player, and its onPause and
 * onCompletion callbacks reset the row in playHolder and clear every item's playing flag. A click
 * on a row's button plays or resumes the file and restyles the previous playHolder row. It then
 * records the new holder and item and starts a CountThread ticker that copies the player's
 * percentage into that row's bar. Selection helpers set flags that subclasses draw and collect.
 */
package com.pridetra.audio.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pridetra.audio.R;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.player.MusicPlayer;
import com.pridetra.audio.player.PlayerListener;
import com.pridetra.audio.utils.CountThread;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMusicAdapter extends BaseAdapter<Music> implements PlayerListener {
    /**
     * At most one ticker exists: startCount stops the old one before making another, and the
     * ON_DESTROY observer stops it.
     */
    private CountThread countThread;
    /**
     * Row currently styled as playing; volatile because the ticker's onCount reads it while click
     * handlers replace it.
     */
    protected volatile BaseViewHolder playHolder;
    /**
     * The item whose file the player holds; playHolder may since show another item.
     */
    protected Music playMusic;
    /**
     * Null until setSelectListener is called; subclasses check for null before calling onSelect.
     */
    protected SelectListener selectListener;
    /**
     * Selection mode flag set by enableSelect; subclasses read it in convert to swap the play
     * button for a selection mark.
     */
    protected boolean select = false;
    /**
     * Kept as an Activity for the ticker and for subclasses that start activities and show
     * dialogs.
     */
    protected Activity activity;

    /**
     * The activity must implement LifecycleOwner, or the cast throws ClassCastException.
     */
    public BaseMusicAdapter(Activity activity, List<Music> data) {
        super(activity, data);
        this.activity = activity;
        // Registers for player callbacks so that onPause and onCompletion reach this adapter, and
        // leaves the player, with the ticker stopped, when the screen is destroyed.
        MusicPlayer.getInstance().addListener(this);
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                stopCount();
                MusicPlayer.getInstance().removeListener(this);
            }
        });
    }

    @Override
    public void onPause() {
        // Keeps the seek bar's position and leaves it enabled, so a later click on the same row
        // resumes from where its bar stands.
        stopCount();
        if (playHolder != null)
            playHolder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_play);
        for (Music music : mData)
            if (music != null)
                music.setPlaying(false);
    }

    @Override
    public void onCompletion() {
        // Unlike onPause, this also returns the bar to 0 and disables it, so a finished file shows
        // no position.
        stopCount();
        if (playHolder != null) {
            playHolder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_play);
            playHolder.setSeekBarProgress(R.id.sbPos, 0);
            playHolder.setEnabled(R.id.sbPos, false);
        }
        for (Music music : mData)
            if (music != null)
                music.setPlaying(false);
    }

    @Override
    protected void convert(BaseViewHolder holder, Music item, int position) {
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvDate, item.getDate());
        holder.setText(R.id.tvSize, item.getSize());
        holder.setText(R.id.tvDuration, item.getDurationString());
        holder.setOnSeekBarChangeListener(R.id.sbPos, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only seeks for the item that is playing; the bar is a percentage, so duration
                // 200000 and progress 25 seek to 50000.
                if (item.isPlaying())
                    MusicPlayer.getInstance().seekTo((int) item.getDuration() * seekBar.getProgress() / 100);
            }
        });
        if (item.isPlaying()) {
            holder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicEnable));
            holder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_pause);
            holder.setEnabled(R.id.sbPos, true);
            holder.setVisible(R.id.llOption, View.VISIBLE);
        } else {
            holder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicDisable));
            holder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_play);
            holder.setEnabled(R.id.sbPos, false);
            holder.setVisible(R.id.llOption, View.GONE);
        }
        // Each bind sets this listener again, so item and position are those of the current
        // binding.
        holder.setOnClickListener(R.id.btnPlay, view -> {
            if (item.isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                // A different row, or a recycled row that now shows another item, loads its file
                // from the start. The same row resumes and seeks to where its bar is.
                if (playHolder != holder || playMusic != item) {
                    MusicPlayer.getInstance().play(item.getPath());
                } else {
                    MusicPlayer.getInstance().start();
                    MusicPlayer.getInstance().seekTo((int) (item.getDuration() * holder.getSeekBarProgress(R.id.sbPos) / 100L));
                }
                // Resets the previous playing row only when it is a different holder, and returns
                // its bar to 0.
                if (playHolder != null && playHolder != holder) {
                    playHolder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicDisable));
                    playHolder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_play);
                    playHolder.setEnabled(R.id.sbPos, false);
                    playHolder.setSeekBarProgress(R.id.sbPos, 0);
                    playHolder.setVisible(R.id.llOption, View.GONE);
                }
                holder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicEnable));
                holder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_pause);
                holder.setEnabled(R.id.sbPos, true);
                holder.setVisible(R.id.llOption, View.VISIBLE);
                // Recorded after play so that the same-row check above matches on the next click.
                playHolder = holder;
                playMusic = item;
                startCount();
            }
            // Every playing flag is cleared, and only this position's flag follows the player's
            // isPlaying, so after a pause it is false and the next click plays again.
            for (Music music : mData)
                if (music != null)
                    music.setPlaying(false);
            mData.get(position).setPlaying(MusicPlayer.getInstance().isPlaying());
        });
    }

    /**
     * The ticker updates the bar only while the player is playing and a row is recorded, so paused
     * or finished playback leaves the bar where it stopped.
     */
    protected void startCount() {
        if (countThread != null)
            stopCount();
        countThread = new CountThread(activity, 0L) {
            @Override
            protected void onCount(long total) {
                if (MusicPlayer.getInstance().isPlaying() && playHolder != null) {
                    playHolder.setSeekBarProgress(R.id.sbPos, MusicPlayer.getInstance().getPercentage());
                }
            }
        };
        countThread.start();
    }

    /**
     * Does nothing when no ticker is running, so onPause, onCompletion and ON_DESTROY may all call
     * it.
     */
    protected void stopCount() {
        if (countThread != null) {
            countThread.stop();
            countThread = null;
        }
    }

    /**
     * Rebinds every row so convert can redraw it under the new mode.
     */
    public void enableSelect(boolean select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Sets every item's selected flag and rebinds every row.
     */
    public void selectAll(boolean select) {
        for (Music music : mData) {
            music.setSelected(select);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the paths of selected items in list order, and returns an empty list when none are
     * selected.
     */
    public ArrayList<String> getMusic() {
        ArrayList<String> files = new ArrayList<>();
        for (Music music : mData) {
            if (music.isSelected())
                files.add(music.getPath());
        }
        return files;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Row styling is done in the click handler, so the player's onPlay callback has no work here.
     */
    @Override
    public void onPlay() {

    }
}

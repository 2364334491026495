/*
 * Extends the shared music rows with a selection mode, an options panel and per-row actions: clip,
 * delete, share and save in another format. Rows keep the base binding, then get a play handler
 * that also tracks selectHolder, the row whose options panel is open. selectHolder may differ from
 * playHolder when a row is tapped without playing. Tapping a row outside selection mode moves the
 * open panel to it. Saving copies or converts the file into FileUtils.PROJECT_DIR, and subclasses
 * react to a same-format copy through onFileAdd.
 */
package com.pridetra.audio.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.pridetra.audio.R;
import com.pridetra.audio.activity.ClipActivity;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.player.MusicPlayer;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.utils.FileUtils;
import com.pridetra.audio.utils.Tool;
import com.pridetra.audio.view.SaveDialog;

import java.io.File;
import java.util.List;

public abstract class MusicAllLocalAdapter extends BaseMusicAdapter {
    /**
     * Row whose options panel is open; set both by playing a row and by tapping it outside
     * selection mode.
     */
    private BaseViewHolder selectHolder;

    public MusicAllLocalAdapter(Activity activity, List<Music> data) {
        super(activity, data);
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return R.layout.item_music_all_local;
    }

    @Override
    protected void convert(BaseViewHolder holder, Music item, int position) {
        super.convert(holder, item, position);
        // In selection mode the selection mark takes the play button's place, drawn from the
        // item's selected flag.
        if (select) {
            holder.setVisible(R.id.rbSelect, View.VISIBLE);
            holder.setVisible(R.id.btnPlay, View.GONE);
            if (item.isSelected()) {
                holder.setImageResource(R.id.rbSelect, R.drawable.btn_select_enable);
            } else {
                holder.setImageResource(R.id.rbSelect, R.drawable.btn_select_disable);
            }
        } else {
            holder.setVisible(R.id.rbSelect, View.GONE);
            holder.setVisible(R.id.btnPlay, View.VISIBLE);
        }
        // Registered after super.convert for the same button; it adds the reset of selectHolder to
        // the base handler's steps.
        holder.setOnClickListener(R.id.btnPlay, view -> {
            // Unlike the base handler, the pause branch leaves the playing flags as they are.
            if (item.isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                if (playHolder != holder || playMusic != item) {
                    MusicPlayer.getInstance().play(item.getPath());
                } else {
                    MusicPlayer.getInstance().start();
                    MusicPlayer.getInstance().seekTo((int) (item.getDuration() * holder.getSeekBarProgress(R.id.sbPos) / 100L));
                }
                if (playHolder != null && playHolder != holder) {
                    playHolder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicDisable));
                    playHolder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_play);
                    playHolder.setEnabled(R.id.sbPos, false);
                    playHolder.setSeekBarProgress(R.id.sbPos, 0);
                    playHolder.setVisible(R.id.llOption, View.GONE);
                }
                // Also closes a row whose panel was opened by a tap but which never played, so
                // only this row stays highlighted.
                if (selectHolder != null && selectHolder != holder) {
                    selectHolder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicDisable));
                    selectHolder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_play);
                    selectHolder.setEnabled(R.id.sbPos, false);
                    selectHolder.setSeekBarProgress(R.id.sbPos, 0);
                    selectHolder.setVisible(R.id.llOption, View.GONE);
                }
                holder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicEnable));
                holder.setBackgroundResource(R.id.btnPlay, R.drawable.btn_music_pause);
                holder.setEnabled(R.id.sbPos, true);
                holder.setVisible(R.id.llOption, View.VISIBLE);
                playHolder = holder;
                playMusic = item;
                selectHolder = holder;
                for (Music music : mData) {
                    if (music != null)
                        music.setPlaying(false);
                }
                // The flag follows the player just after play or start, so it is true only if
                // playback began.
                mData.get(position).setPlaying(MusicPlayer.getInstance().isPlaying());
                startCount();
            }
        });
        holder.setOnClickListener(R.id.llRoot, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on any row other than the playing one pauses playback, in selection mode
                // too.
                if (holder != playHolder) {
                    MusicPlayer.getInstance().pause();
                }
                if (!select) {
                    if (holder != playHolder) {
                        MusicPlayer.getInstance().pause();
                    }
                    // Moves the open panel: the previous row is closed and dimmed before this row
                    // is opened.
                    if (selectHolder != null) {
                        selectHolder.setVisible(R.id.llOption, View.GONE);
                        selectHolder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicDisable));
                    }
                    holder.setVisible(R.id.llOption, View.VISIBLE);
                    holder.setBackgroundColor(R.id.llRoot, context.getResources().getColor(R.color.bgMusicEnable));
                    selectHolder = holder;
                }
            }
        });
        holder.setOnClickListener(R.id.rbSelect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the item at the bound position, rebinds every row to redraw the mark,
                // then tells the listener if one is set.
                Music music = mData.get(position);
                music.setSelected(!music.isSelected());
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSelect();
                }
            }
        });
        holder.setOnClickListener(R.id.btnClip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the file path to ClipActivity under the "path" extra.
                Intent intent = new Intent(activity, ClipActivity.class);
                intent.putExtra("path", item.getPath());
                activity.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.btnDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation; only the positive button deletes the file, removes the
                // item at the bound position and rebinds the list.
                new AlertDialog.Builder(activity)
                        .setTitle("确定要删除此音频吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialogInterface, which) -> {
                            FileUtils.deleteFile(item.getPath());
                            mData.remove(position);
                            notifyDataSetChanged();
                        })
                        .show();
            }
        });
        holder.setOnClickListener(R.id.btnShare, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tool.shareFile(item.getPath(), "audio/*", activity);
            }
        });
        holder.setOnClickListener(R.id.btnConvert, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SaveDialog starts with the item's name and hands back the chosen name and
                // format.
                new SaveDialog(activity, item.getName()) {
                    @Override
                    public void onSave(String name, AudioFormat format) {
                        // Same format: a copy is made only under a new name, so song in mp3 saved
                        // as mix in mp3 becomes PROJECT_DIR + "mix.mp3". The same name and format
                        // does nothing, and onFileAdd is called only on this copy path.
                        if (item.getSuffix().equals(format.getFormat())) {
                            if (!item.getName().equals(name)) {
                                FileUtils.copyFile(item.getPath(), FileUtils.PROJECT_DIR + name + "." + format.getFormat());
                                MusicAllLocalAdapter.this.toast("已保存到我的作品");
                                MusicAllLocalAdapter.this.onFileAdd();
                            }
                        } else {
                            // Another format is converted, with a progress dialog shown until the
                            // converter reports back.
                            ProgressDialog dialog = new ProgressDialog(MusicAllLocalAdapter.this.activity);
                            dialog.setTitle("转码中...");
                            dialog.show();
                            // The converter uses the dialog's format and the ArrayUtils default sample
                            // rate in mono. The saved file name takes its extension from the same
                            // format.
                            AndroidAudioConverter.with(MusicAllLocalAdapter.this.activity)
                                    .setFile(new File(item.getPath()))
                                    .setFormat(format)
                                    .setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate])
                                    .setMono(true)
                                    .setCallback(new IConvertCallback() {
                                        @Override
                                        public void onSuccess(File convertedFile) {
                                            // Copies the converted file into PROJECT_DIR under the
                                            // chosen name with the format's extension, then toasts
                                            // and closes the dialog.
                                            if (!item.getName().equals(name)) {
                                                FileUtils.copyFile(convertedFile.getPath(), FileUtils.PROJECT_DIR + name + "." + format.getFormat());
                                            } else {
                                                FileUtils.copyFile(convertedFile.getPath(), FileUtils.PROJECT_DIR + name + "." + format.getFormat());
                                            }
                                            MusicAllLocalAdapter.this.toast("已保存到我的作品");
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(Exception error) {
                                            // Closes the dialog and toasts, and nothing is
                                            // written.
                                            dialog.dismiss();
                                            MusicAllLocalAdapter.this.toast("文件转码失败");
                                        }
                                    })
                                    .convert();
                        }
                    }
                }.show();
            }
        });
    }

    /**
     * Called after a same-format copy lands in PROJECT_DIR; what follows is up to the subclass.
     */
    public abstract void onFileAdd();
}

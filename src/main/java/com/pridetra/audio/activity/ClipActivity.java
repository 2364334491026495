/*
 * The screen first turns the chosen file into a WAV through WavUtils.toWav, and only then sizes
 * both bars to its length. Until that succeeds, wavPath stays null and saving does nothing. Saving
 * cuts the chosen range into a fresh raw-take file and converts it when a format other than WAV is
 * picked. It then copies the result into the works folder under the typed name, opens the result
 * screen and closes this one.
 */
package com.pridetra.audio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.pridetra.audio.R;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.utils.FileUtils;
import com.pridetra.audio.utils.WavUtils;
import com.pridetra.audio.view.SaveDialog;

import java.io.File;
import java.util.Date;

/**
 * Cuts the part between a start and an end of the "path" file and saves it under a name into
 * PROJECT_DIR, then shows it in ResultActivity. The bars are in milliseconds.
 */
public class ClipActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar sbStart, sbEnd;
    private TextView tvStart, tvEnd;
    /**
     * Path of the readable WAV form of the input. It is set only in the conversion's success
     * callback, so null means the source has not been read, or could not be.
     */
    private String wavPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        String path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.tvName)).setText(FileUtils.getFileName(path));
        sbStart = findViewById(R.id.sbStart);
        sbEnd = findViewById(R.id.sbEnd);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
        sbStart.setOnSeekBarChangeListener(this);
        sbEnd.setOnSeekBarChangeListener(this);
        WavUtils.toWav(activity, path, new IConvertCallback() {
            @Override
            public void onSuccess(File wav) {
                try {
                    // Duration in ms from the WAV data, e.g. 441000 frames at 44100 Hz give 10000,
                    // so each bar step is one millisecond. A parse failure goes to onFailure, so
                    // the user sees the same error toast.
                    int duration = (int) WavUtils.getDuration(wav.getPath());
                    wavPath = wav.getPath();
                    sbStart.setMax(duration);
                    sbEnd.setMax(duration);
                    sbEnd.setProgress(duration);
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception error) {
                toast("无法读取该音频");
            }
        });
    }

    /**
     * Each bar fills its own label with mm:ss of its ms progress, e.g. 75000 shows as 01:15. This
     * also fires for changes made in code, so setting the end bar's progress after loading fills
     * its label.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        (seekBar == sbStart ? tvStart : tvEnd).setText(Music.sdfDuration.format(new Date(progress)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onSave(View v) {
        if (wavPath == null)
            return;
        int start = sbStart.getProgress(), end = sbEnd.getProgress();
        // Equal positions are refused here too, because WavUtils.clip throws on an empty part.
        if (end <= start) {
            toast("结束时间必须在开始时间之后");
            return;
        }
        new SaveDialog(activity) {
            @Override
            public void onSave(String name, AudioFormat format) {
                // The cut is always written as WAV to a new raw-take path outside the works
                // folder; only the copy made in saved lands there.
                String clip = FileUtils.getSaveFilePath();
                try {
                    WavUtils.clip(wavPath, clip, start, end);
                } catch (Exception e) {
                    toast("保存文件失败");
                    return;
                }
                if (format == AudioFormat.WAV) {
                    saved(clip, name, format);
                    return;
                }
                // Other formats go through the converter with the default sample rate and channel
                // choice from ArrayUtils, and the callback receives the converted file, not the
                // WAV cut.
                AndroidAudioConverter.with(activity).setFile(new File(clip)).setFormat(format)
                        .setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate])
                        .setMono(ArrayUtils.mono[ArrayUtils.defMono])
                        .setCallback(new IConvertCallback() {
                            @Override
                            public void onSuccess(File file) {
                                saved(file.getPath(), name, format);
                            }

                            @Override
                            public void onFailure(Exception error) {
                                toast("保存文件失败");
                            }
                        }).convert();
            }
        }.show();
    }

    private void saved(String file, String name, AudioFormat format) {
        // The target is the typed name plus the format's extension, so an existing work with the
        // same name and format is overwritten.
        String p = FileUtils.PROJECT_DIR + name + "." + format.getFormat();
        // copyFile returns 0 both on error and for an empty source, and either counts as a failed
        // save.
        if (FileUtils.copyFile(file, p) == 0) {
            toast("保存文件失败");
            return;
        }
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("path", p);
        startActivity(intent);
        // Finishing here means going back from the result does not return to the editor.
        finish();
    }

    public void onBack(View v) {
        finish();
    }
}

/*
 * Records microphone audio to a file, drawing a live waveform and the elapsed time, then saves the
 * take under a name and format the user picks. Tapping the record button calls record() or
 * stopRecord() depending on isRecording. That flag and the button visuals change only in the
 * recorder's StatusListener callbacks, so the UI follows what the recorder reports. A finished
 * take is either copied as WAV or converted with AndroidAudioConverter, and the saved path is
 * returned to the caller in the "path" extra.
 */
package com.pridetra.audio.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.pridetra.audio.R;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.utils.CountThread;
import com.pridetra.audio.utils.FileUtils;
import com.pridetra.audio.view.SaveDialog;
import com.pridetra.audio.view.WaveView;

import java.io.File;
import java.util.Date;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public class RecordActivity extends BaseActivity {
    private ImageView ivCancel, ivDone, ivRecord;
    private WaveView waveView;
    private TextView tvTime;
    private boolean isRecording = false;
    private IdealRecorder.RecordConfig recordConfig;
    private IdealRecorder idealRecorder;
    /**
     * Ticks elapsed recording time into time and tvTime, and is restarted from zero on each
     * recording start.
     */
    private CountThread countThread;
    private long time = 0;
    /**
     * Set to a fresh save path on each record() call and replaced by the recorder's reported file
     * in onFileSaveSuccess. onDone reads whatever value it last held.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ivCancel = findViewById(R.id.ivCancel);
        ivDone = findViewById(R.id.ivDone);
        ivRecord = findViewById(R.id.ivRecord);
        waveView = findViewById(R.id.wave_view);
        tvTime = findViewById(R.id.tvTime);
        idealRecorder = IdealRecorder.getInstance();
        // Each tick stores the count and displays it as a Date formatted through
        // Music.sdfDuration.
        countThread = new CountThread(this, 0) {
            @Override
            protected void onCount(long time) {
                RecordActivity.this.time = time;
                tvTime.setText(Music.sdfDuration.format(new Date(RecordActivity.this.time)));
            }
        };
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording) {
                    stopRecord();
                } else {
                    record();
                }
            }
        });
        // Capture settings are microphone source, 22050 Hz, one channel and 16-bit PCM samples;
        // every record() call reuses them.
        recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 22050, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT);
    }

    private void record() {
        path = FileUtils.getSaveFilePath();
        idealRecorder.setRecordFilePath(path);
        // Path, config and listener are set on the shared instance right before start(), so each
        // take uses this screen's settings and callbacks.
        idealRecorder.setRecordConfig(recordConfig).setVolumeInterval(200);
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
    }

    private StatusListener statusListener = new StatusListener() {

        @Override
        public void onStartRecording() {
            isRecording = true;
            ivRecord.setImageResource(R.drawable.btn_record_stop);
            ivDone.setVisibility(View.GONE);
            ivCancel.setVisibility(View.GONE);
            countThread.setCount(0);
            // The counter is reset before starting, so the timer begins at zero even after an
            // earlier take.
            countThread.start();
            tvTime.setText("00:00");
            waveView.clear();
        }

        @Override
        public void onRecordData(short[] data, int length) {
            // Downsamples for display by plotting every 60th sample: with a length of 600, indices
            // 0, 60, ..., 540 give 10 points.
            for (int i = 0; i < length; i = i + 60) {
                waveView.addData(data[i]);
            }
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            // On error the flag and icon return to idle, so the next tap calls record() again.
            isRecording = false;
            ivRecord.setImageResource(R.drawable.btn_record_start);

        }

        @Override
        public void onFileSaveFailed(String error) {
            Toast.makeText(activity, "文件保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            path = fileUri;
        }

        @Override
        public void onStopRecording() {
            // Stopping reveals the cancel and done buttons, which stay hidden throughout
            // recording.
            ivDone.setVisibility(View.VISIBLE);
            ivCancel.setVisibility(View.VISIBLE);
            ivRecord.setImageResource(R.drawable.btn_record_start);
            isRecording = false;
            countThread.stop();
        }
    };

    private void stopRecord() {
        if (idealRecorder != null) {
            idealRecorder.stop();
        }
    }


    /**
     * Discards the take from the screen only: the UI, counter and waveform are reset, while path
     * and the file it names are left as they are.
     */
    public void onCancel(View v) {
        isRecording = false;
        ivCancel.setVisibility(View.GONE);
        ivDone.setVisibility(View.GONE);
        ivRecord.setImageResource(R.drawable.btn_record_start);
        tvTime.setText("00:00");
        countThread.setCount(0);
        waveView.clear();
    }

    public void onDone(View v) {
        new SaveDialog(activity) {
            @Override
            public void onSave(String name, AudioFormat format) {
                // For WAV the recorded file is copied as is. With a name of take1, the target is
                // FileUtils.PROJECT_DIR + "take1.wav".
                if (format == AudioFormat.WAV) {
                    String p = FileUtils.PROJECT_DIR + name + ".wav";
                    long r = FileUtils.copyFile(path, p);
                    // A nonzero return from copyFile is treated as success and zero as failure.
                    if (r != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("path", p);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        toast("保存文件失败");
                    }
                } else {
                    // Other formats are converted through the callback, forced to mono and given
                    // the sample rate at index ArrayUtils.defSampleRate, which ConvertActivity
                    // sets. The converted file is then copied under the chosen name with the
                    // format's extension.
                    AndroidAudioConverter.with(getContext())
                            .setFile(new File(path))
                            .setFormat(format)
                            .setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate])
                            .setMono(true)
                            .setCallback(new IConvertCallback() {
                                @Override
                                public void onSuccess(File audioFile) {
                                    String p = FileUtils.PROJECT_DIR + name + "." + format.getFormat();
                                    long r = FileUtils.copyFile(audioFile.getAbsolutePath(), p);
                                    if (r != 0) {
                                        Intent intent = new Intent();
                                        intent.putExtra("path", p);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        toast("保存文件失败");
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    toast("保存文件失败");
                                }
                            }).convert();

                }
            }
        }.show();
    }

    public void onBack(View v) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared recorder so that capture does not continue after this screen is gone.
        stopRecord();
    }
}

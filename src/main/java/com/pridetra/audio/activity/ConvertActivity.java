/*
 * Collects output settings for converting the audio files whose paths arrive in the "paths" extra,
 * then runs the conversion through ConvertDialog. The format, sample rate and channel choices are
 * written straight into static ArrayUtils fields rather than kept on this activity, so they
 * outlive it. RecordActivity also reads the stored sample rate when it converts a recording. When
 * the dialog reports completion, the activity returns RESULT_OK to its caller and closes.
 */
package com.pridetra.audio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pridetra.audio.R;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.view.ConvertDialog;

import java.util.List;

public class ConvertActivity extends BaseActivity {
    private TextView tvFormat, tvSampleRate, tvMono;
    /**
     * Null if the launching intent carried no "paths" extra; it is passed to ConvertDialog
     * unchanged.
     */
    private List<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        paths = getIntent().getStringArrayListExtra("paths");
        tvFormat = findViewById(R.id.tvFormat);
        tvSampleRate = findViewById(R.id.tvSampleRate);
        tvMono = findViewById(R.id.tvMono);
    }

    public void onFormat(View v) {
        // The dialog opens on the currently stored index. Each tap both stores the new index and
        // shows the matching label, so no confirm step is needed and the button only dismisses the
        // dialog.
        new AlertDialog.Builder(activity).setTitle("输出音频格式")
                .setSingleChoiceItems(ArrayUtils.getFormatTip(activity), ArrayUtils.defFormat, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayUtils.defFormat = i;
                        tvFormat.setText(ArrayUtils.getFormatTip(activity)[i]);
                    }
                })
                .setNegativeButton("确定", null).show();
    }

    public void onSampleRate(View v) {
        new AlertDialog.Builder(activity).setTitle("取样频率")
                .setSingleChoiceItems(ArrayUtils.getSampleRateTip(activity), ArrayUtils.defSampleRate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayUtils.defSampleRate = i;
                        tvSampleRate.setText(ArrayUtils.getSampleRateTip(activity)[i]);
                    }
                })
                .setNegativeButton("确定", null).show();
    }

    public void onSave(View view) {
        // The result intent carries no data, so the caller learns only that conversion finished.
        new ConvertDialog(activity, paths) {
            @Override
            public void onSaveComplete() {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }.show();
    }

    public void onMono(View v) {
        new AlertDialog.Builder(activity).setTitle("声道")
                .setSingleChoiceItems(ArrayUtils.getMonoTip(activity), ArrayUtils.defMono, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same pattern as onFormat applies here, with the chosen index going
                        // to the shared ArrayUtils.defMono.
                        ArrayUtils.defMono = i;
                        tvMono.setText(ArrayUtils.getMonoTip(activity)[i]);
                    }
                })
                .setNegativeButton("确定", null).show();
    }

    public void onBack(View v) {
        finish();
    }
}

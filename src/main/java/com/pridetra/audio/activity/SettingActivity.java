package com.pridetra.audio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridetra.audio.R;
import com.pridetra.audio.utils.ArrayUtils;

/**
 * The conversion screen's format, sample rate and channel choices without a save: they set the
 * defaults in ArrayUtils that every converter call reads.
 */
public class SettingActivity extends ConvertActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnSave).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvFormat)).setText(ArrayUtils.getFormatTip(this)[ArrayUtils.defFormat]);
        ((TextView) findViewById(R.id.tvSampleRate)).setText(ArrayUtils.getSampleRateTip(this)[ArrayUtils.defSampleRate]);
        ((TextView) findViewById(R.id.tvMono)).setText(ArrayUtils.getMonoTip(this)[ArrayUtils.defMono]);
    }
}

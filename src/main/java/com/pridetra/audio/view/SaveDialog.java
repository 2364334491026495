/*
 * Builds a save dialog from R.layout.dialog_save. It prefills the name field, adds one radio
 * button for each format tip and preselects ArrayUtils.defFormat. On Save, the name is trimmed; an
 * empty name raises a toast and leaves the dialog open. Otherwise the dialog is dismissed, and the
 * name and the format at the checked index go to the subclass's onSave.
 */
package com.pridetra.audio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.pridetra.audio.R;
import com.pridetra.audio.utils.ArrayUtils;

/**
 * Asks a file name and an output format, starting at ArrayUtils.defFormat; the chosen format is
 * handed to onSave. An empty name is refused.
 */
public abstract class SaveDialog extends Dialog {
    private final String name;
    private EditText etName;
    private RadioGroup rgFormat;

    public SaveDialog(Context context) {
        // Delegates with an empty name, so the field starts blank.
        this(context, "");
    }

    public SaveDialog(Context context, String name) {
        super(context);
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        etName = findViewById(R.id.etName);
        etName.setText(name);
        rgFormat = findViewById(R.id.rgFormat);
        String[] tips = ArrayUtils.getFormatTip(getContext());
        for (int i = 0; i < tips.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Each button's id is its tip's index, so the checked id later serves directly as an
            // index into ArrayUtils.formats.
            button.setId(i);
            button.setText(tips[i]);
            rgFormat.addView(button);
        }
        rgFormat.check(ArrayUtils.defFormat);
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            String text = etName.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(getContext(), "请输入文件名", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed before onSave runs, so the dialog is already closed whatever onSave then
            // does.
            dismiss();
            onSave(text, ArrayUtils.formats[rgFormat.getCheckedRadioButtonId()]);
        });
    }

    public abstract void onSave(String name, AudioFormat format);
}

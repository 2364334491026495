/*
 * Converts a list of audio files one at a time in a dialog that can't be cancelled by back or
 * outside taps, showing each file's state in a list. show() starts the first conversion. Each
 * onSuccess or onFailure callback records the result at the current position, then starts the next
 * file with the same default format, sample rate and mono settings from ArrayUtils. After the last
 * file it shows a toast, dismisses itself and calls onSaveComplete, which subclasses implement.
 */
package com.pridetra.audio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;

import com.pridetra.audio.R;
import com.pridetra.audio.adapter.ConvertAdapter;
import com.pridetra.audio.model.Music;
import com.pridetra.audio.utils.ArrayUtils;
import com.pridetra.audio.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ConvertDialog extends AlertDialog implements IConvertCallback {
    private RecyclerView rvFiles;
    private ConvertAdapter adapter;
    private ArrayList<Music> files = new ArrayList<>();
    /**
     * Index of the file being converted. Both callbacks advance it, so once the last file is done
     * it equals the list size.
     */
    private int position = 0;

    protected ConvertDialog(Context context, List<String> files) {
        super(context);
        for (String file : files)
            this.files.add(new Music(file));
        // An empty list throws here, so at least one path is required.
        this.files.get(0).setSelected(true);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_convert);
        // The adapter gets its own list holding the same Music objects, so setState calls on files
        // reach it after notifyDataSetChanged. Its cancel action stops the converter and dismisses
        // without calling onSaveComplete.
        adapter = new ConvertAdapter(getContext(), new ArrayList<>(files)) {
            @Override
            public void onCancel() {
                AndroidAudioConverter.stop(ConvertDialog.this.getContext());
                ConvertDialog.this.dismiss();
            }
        };
        rvFiles = findViewById(R.id.rvFiles);
        rvFiles.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFiles.setAdapter(adapter);
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so the adapter exists before it is notified below.
        super.show();
        files.get(position).setState(1);
        adapter.notifyDataSetChanged();
        AndroidAudioConverter.with(getContext()).setFile(new File(files.get(position).getPath())).setFormat(ArrayUtils.formats[ArrayUtils.defFormat]).setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate]).setMono(ArrayUtils.mono[ArrayUtils.defMono]).setCallback(this).convert();
    }

    @Override
    public void onSuccess(File file) {
        // Copies the output into PROJECT_DIR unless the converter already wrote it there.
        if (!FileUtils.getFileDir(file.getPath()).equals(FileUtils.PROJECT_DIR))
            FileUtils.copyFile(file.getPath(), FileUtils.PROJECT_DIR + FileUtils.getFileName(file.getPath()));
        files.get(position).setState(2);
        position++;
        // The next conversion is started from this callback, so only one runs at a time. With
        // three files, show starts the first, this branch starts the second and third, and the
        // third callback takes the else branch.
        if (position < files.size()) {
            files.get(position).setState(1);
            adapter.notifyDataSetChanged();
            AndroidAudioConverter.with(getContext()).setFile(new File(files.get(position).getPath())).setFormat(ArrayUtils.formats[ArrayUtils.defFormat]).setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate]).setMono(ArrayUtils.mono[ArrayUtils.defMono]).setCallback(this).convert();
        } else {
            toast("转换完成");
            dismiss();
            onSaveComplete();
        }
    }

    @Override
    public void onFailure(Exception error) {
        // A failed file gets state 3 and the queue keeps going. For example, three files where the
        // second fails end as 2, 3, 2 and still reach onSaveComplete.
        files.get(position).setState(3);
        position++;
        if (position < files.size()) {
            files.get(position).setState(1);
            adapter.notifyDataSetChanged();
            AndroidAudioConverter.with(getContext()).setFile(new File(files.get(position).getPath())).setFormat(ArrayUtils.formats[ArrayUtils.defFormat]).setSampleRate(ArrayUtils.sampleRate[ArrayUtils.defSampleRate]).setMono(ArrayUtils.mono[ArrayUtils.defMono]).setCallback(this).convert();
        } else {
            toast("转换完成");
            dismiss();
            onSaveComplete();
        }
    }

    public abstract void onSaveComplete();

    protected void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void toast(int resId) {
        Toast.makeText(getContext(), getContext().getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }
}

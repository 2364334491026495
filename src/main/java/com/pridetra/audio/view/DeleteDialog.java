/*
 * Asks the user to confirm deleting the given files. On confirmation it deletes them in order off
 * the main thread while a progress dialog counts up to the file total. Once every file has been
 * handled, the progress dialog is dismissed and the abstract onComplete hook runs. The negative
 * button only closes the prompt.
 */
package com.pridetra.audio.view;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.pridetra.audio.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class DeleteDialog {
    public DeleteDialog(Context context, List<String> files) {
        new AlertDialog.Builder(context).setTitle("已选中" + files.size() + "个音频，确定要删除？").setNegativeButton("取消", null).setPositiveButton("确定", (dialog, which) -> {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("正在删除第1个音频");
            // The maximum equals the file count, so the last emitted value fills the bar.
            progressDialog.setMax(files.size());
            progressDialog.setProgress(0);
            progressDialog.show();
            // Files are deleted on a new thread and progress is delivered on the main thread. Each
            // value is the number (index + 1) of the file just deleted. With an empty list,
            // confirming completes at once.
            Observable.<Integer>create(emitter -> {
                for (int i = 0; i < files.size(); i++) {
                    FileUtils.deleteFile(files.get(i));
                    emitter.onNext(i + 1);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer integer) {
                    // For four files, the second value sets the title to 2/4 and the progress to 2
                    // of 4.
                    progressDialog.setTitle("正在删除第" + integer + "/" + files.size() + "个音频");
                    progressDialog.setProgress(integer);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    // This only runs after the loop has passed every path to deleteFile, so the
                    // hook sees all deletions attempted.
                    progressDialog.dismiss();
                    DeleteDialog.this.onComplete();
                }
            });
        }).show();
    }

    public abstract void onComplete();
}

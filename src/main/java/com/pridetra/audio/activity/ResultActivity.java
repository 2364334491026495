/*
 * Shows a saved audio file passed in the "path" extra and lets the user play, seek and share it.
 * Playback goes through the MusicPlayer singleton, which prepares the file on creation. A
 * CountThread polls the player to move the seek bar, and a PlayerListener resets the controls when
 * playback ends. Sharing goes either to WeChat as a file message or through Tool.shareFile. Each
 * creation also shows a prompt asking for a store rating.
 */
package com.pridetra.audio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pridetra.audio.R;
import com.pridetra.audio.player.MusicPlayer;
import com.pridetra.audio.player.PlayerListener;
import com.pridetra.audio.utils.CountThread;
import com.pridetra.audio.utils.FileUtils;
import com.pridetra.audio.utils.Tool;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class ResultActivity extends BaseActivity {
    private ImageView ivPlay;
    private SeekBar sbPos;
    /**
     * Polls the player to keep sbPos in step, and is stopped in onDestroy.
     */
    private CountThread countThread;
    /**
     * Kept so that onDestroy can remove exactly this listener from the shared player.
     */
    private PlayerListener listener;
    private String path;
    private TextView tvDuration, tvName, tvSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        sbPos = findViewById(R.id.sbPos);
        ivPlay = findViewById(R.id.ivPlay);
        tvSize = findViewById(R.id.tvSize);
        tvName = findViewById(R.id.tvName);
        tvDuration = findViewById(R.id.tvDuration);
        path = getIntent().getStringExtra("path");
        countThread = new CountThread(activity, 0, 100) {
            @Override
            protected void onCount(long time) {
                // Progress is pulled only while playing, so a paused position stays where the user
                // left it.
                if (MusicPlayer.getInstance().isPlaying()) {
                    sbPos.setProgress(MusicPlayer.getInstance().getPercentage());
                }
            }
        };
        countThread.start();
        // The source is prepared before the duration is read for tvDuration below.
        MusicPlayer.getInstance().prepareSource(path);
        MusicPlayer.getInstance().addListener(listener = new PlayerListener() {
            @Override
            public void onCompletion() {
                // At the end of playback the button shows play again and the bar returns to zero.
                ivPlay.setImageResource(R.drawable.btn_music_play);
                sbPos.setProgress(0);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onPlay() {
            }
        });
        tvDuration.setText(MusicPlayer.getInstance().getDurationString());
        tvSize.setText(FileUtils.getAutoFileOrFilesSize(new File(path)));
        tvName.setText(FileUtils.getFileName(path));
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon follows the player state read at tap time: if it is playing it pauses,
                // otherwise it starts.
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().pause();
                    ivPlay.setImageResource(R.drawable.btn_music_play);
                } else {
                    MusicPlayer.getInstance().start();
                    ivPlay.setImageResource(R.drawable.btn_music_pause);
                }
            }
        });
        sbPos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress is read as a percentage of the duration. With a duration of
                // 200000 and progress 25, the seek target is 200000 * 25 / 100 = 50000;
                // multiplying before dividing keeps integer precision.
                MusicPlayer.getInstance().seekTo(MusicPlayer.getInstance().getDuration() * seekBar.getProgress() / 100);
            }
        });
        // The rating prompt appears on every creation. Its positive button opens the app's store
        // page, and the exception is caught because no installed app may handle that market link.
        new AlertDialog.Builder(activity).setTitle("喜欢就给我们一个好评吧~").setNegativeButton("残忍拒绝", null)
                .setPositiveButton("给好评", (di, i) -> {
                    try {
                        String url = "market://details?id=com.pridetra.audio";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is a shared singleton that outlives this activity, so playback is paused
        // here, and the ticker and the listener leave with the activity.
        MusicPlayer.getInstance().pause();
        countThread.stop();
        MusicPlayer.getInstance().removeListener(listener);
    }

    public void onBack(View v) {
        finish();
    }

    public void onHome(View v) {
        startActivity(MainActivity.class);
    }

    public void onShareWeixin(View v) {
        // Sharing is attempted only if the WeChat package is installed; otherwise a toast is
        // shown.
        if (Tool.isApplicationAvailable(activity, "com.tencent.mm")) {
            WXFileObject file = new WXFileObject();
            // Limits the shared file to 50 * 1024 * 1024 = 52,428,800 bytes.
            file.setContentLengthLimit(50 * 1024 * 1024);
            file.setFilePath(path);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = file;
            msg.title = FileUtils.getFileName(path);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A timestamp suffix gives each request its own transaction tag.
            req.transaction = "file" + System.currentTimeMillis();
            req.message = msg;
            req.scene = 0;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } else {
            toast("没有安装微信，无法分享");
        }


    }

    public void onShareSystem(View v) {
        Tool.shareFile(path, "audio/*", activity);
    }
}

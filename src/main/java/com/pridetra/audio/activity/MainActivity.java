/*
 * Home screen whose buttons open the app's tools. Each tool button except settings first asks for
 * runtime permissions through PermissionsUtil and starts the target screen only from the granted
 * callback. A denial leaves the user on this screen with no message. Settings opens directly
 * because it asks for no permission.
 */
package com.pridetra.audio.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.pridetra.audio.R;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onReverse(View v) {
        // Reversal needs microphone access as well as storage, so both permissions are requested
        // together. Once they are granted, an analytics event is logged before the reversal screen
        // starts for a result under request code 2334.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                MobclickAgent.onEvent(MainActivity.this, "Audio_plays_back");
                // This entry uses startActivityForResult, unlike the others, which start their
                // screens through the inherited startActivity(Class) helper without expecting a
                // result.
                startActivityForResult(new Intent(activity, ReverseAudioActivity.class), 2334);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    public void onClip(View v) {
        // Clipping, conversion and the music list each need storage access only.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                startActivity(SelectClipMusicActivity.class);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void onConvert(View v) {
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                startActivity(SelectConvertMusicActivity.class);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void onSetting(View v) {
        startActivity(SettingActivity.class);
    }

    public void onMusic(View v) {
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                startActivity(SelectAllMusicActivity.class);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

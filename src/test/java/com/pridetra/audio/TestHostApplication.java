package com.pridetra.audio;

import android.app.Application;

import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * The tests' application: one external storage for the whole run, as a device has, since
 * FileUtils.PROJECT_DIR is read from it once.
 */
public class TestHostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/external").toAbsolutePath());
    }
}

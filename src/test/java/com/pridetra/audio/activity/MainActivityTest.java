/*
 * Checks MainActivity's navigation. With the storage and record permissions granted, each entry
 * starts its own screen, and the reverse entry starts for a result with request code 2334. Without
 * the permissions, the permission screen starts instead, and a denial leaves nothing else started.
 */
package com.pridetra.audio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the next started intent off the queue and returns its target class, so each call
     * checks exactly one launch.
     */
    static String next(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // Granting both permissions up front lets each entry start its screen directly instead of
        // going through the permission screen.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onMusic(null);
        assertEquals(SelectAllMusicActivity.class.getName(), next(a));
        a.onClip(null);
        assertEquals(SelectClipMusicActivity.class.getName(), next(a));
        a.onConvert(null);
        assertEquals(SelectConvertMusicActivity.class.getName(), next(a));
        a.onSetting(null);
        assertEquals(SettingActivity.class.getName(), next(a));
        a.onReverse(null);
        ShadowActivity.IntentForResult reverse = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ReverseAudioActivity.class.getName(), reverse.intent.getComponent().getClassName());
        assertEquals(2334, reverse.requestCode);
    }

    @Test
    public void aDeniedPermissionLeavesTheHomeScreen() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onClip(null);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
        // Discards whatever was started while the permission screen was being set up, so the final
        // null check only sees launches after the denial.
        shadowOf(a).getNextStartedActivity();
        // After request code 1 is answered with a denial, the permission screen must finish.
        p.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(p.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

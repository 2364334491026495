/*
 * There are two helpers: one tells whether a package is installed, and the other shares a file
 * through a content URI.
 */
package com.pridetra.audio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class Tool {
    /**
     * getPackageInfo throws NameNotFoundException for a package the system does not report, and
     * that becomes false.
     */
    public static boolean isApplicationAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Offers the file to the apps that take the mime type, through the system's share chooser.
     */
    public static void shareFile(String path, String mime, Activity activity) {
        // The authority is the package name plus ".fileprovider" and must match a FileProvider the
        // app declares. A file outside that provider's configured paths makes getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}

// Replacement for the permission library (com.github.dfqin.grantor), which no registry here serves.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once when every permission is granted already; otherwise asks the system for the
 * missing ones through {@link PermissionActivity}, which answers the listener.
 */
public class PermissionsUtil {
    static final SparseArray<PermissionListener> pending = new SparseArray<>();
    private static int nextKey = 0;

    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted(permissions);
            return;
        }
        int key = ++nextKey;
        pending.put(key, listener);
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("permissions", missing.toArray(new String[0]));
        activity.startActivity(intent);
    }
}

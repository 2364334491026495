// Replacement for the permission library (com.github.dfqin.grantor), which no registry here serves.
package com.github.dfqin.grantor;

import androidx.annotation.NonNull;

/** Hears the answer to {@link PermissionsUtil#requestPermission}. */
public interface PermissionListener {
    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);
}

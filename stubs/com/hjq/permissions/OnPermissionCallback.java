package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/** Replacement for the permission library, which no registry serves. */
public interface OnPermissionCallback {

    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain);
}

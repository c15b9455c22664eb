package com.hjq.permissions;

import java.util.List;

/** Replacement for the permission library, which no registry serves. */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}

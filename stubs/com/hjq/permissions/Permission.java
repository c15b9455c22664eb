package com.hjq.permissions;

import android.Manifest;

/** Replacement for the permission library, which no registry serves. */
public interface Permission {

    String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}

/*
 * Requests the permissions through the activity's result registry and splits the answer into
 * granted and denied callbacks. Unlike XXPermissions, startPermissionActivity here ignores its
 * permission list and always opens the app's details settings.
 */
package com.hjq.permissions;

import android.content.*;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.*;

/** Replacement for the permission library, which no registry serves. */
public class XXPermissions {

    private final ComponentActivity mActivity;
    private String[] mPermissions;

    private XXPermissions(ComponentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        mActivity.getActivityResultRegistry().register("XXPermissions", new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                (Boolean.TRUE.equals(result.get(permission)) ? granted : denied).add(permission);
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, denied.stream().anyMatch(p -> !mActivity.shouldShowRequestPermissionRationale(p)));
            }
        }).launch(mPermissions);
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }
}

package com.nordafen.activities.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for access to all files on shared storage: "all files access" from Android 11 on, the
 * storage permissions before. The caller overrides the two callbacks and goes on by itself when
 * checkManageStoragePermission returns true.
 */
public abstract class FileManagerPermHelper {

    private static final int STORAGE_PERMISSION_REQUEST_CODE = 9761;

    private final Activity activity;
    private final Context ctx;

    public FileManagerPermHelper(Activity activity, Context ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }

    protected abstract void onPermissionGranted();

    protected abstract void onPermissionNotGranted();

    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return Environment.isExternalStorageManager();
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when access is already held; no callback follows then. Otherwise it opens the
     * system screen or dialog that grants access and returns false. When the activity comes back
     * to the front, one of the callbacks reports the outcome.
     */
    public boolean checkManageStoragePermission() {
        if (hasPermission())
            return true;
        final Application app = activity.getApplication();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a != activity)
                    return;
                app.unregisterActivityLifecycleCallbacks(this);
                if (hasPermission())
                    onPermissionGranted();
                else
                    onPermissionNotGranted();
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity)
                    app.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + ctx.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // Some devices only have the list of all apps.
                try {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                } catch (ActivityNotFoundException e2) {
                    app.unregisterActivityLifecycleCallbacks(callbacks);
                    onPermissionNotGranted();
                }
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        }
        return false;
    }
}

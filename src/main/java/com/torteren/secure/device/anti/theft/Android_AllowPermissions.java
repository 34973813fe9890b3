/*
 * Keeps one shared permission helper. getInstance replaces its context with the application
 * context on every call. setActivity must supply an activity before requestPermissionsIfDenied can
 * ask. The availability check and the request both work from the same freshly built list of
 * permissions that are still not granted.
 */
package com.torteren.secure.device.anti.theft;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that the app needs (the camera, for the picture of whoever
 * moves the phone) and that are not granted yet.
 */
public class Android_AllowPermissions {

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private static Android_AllowPermissions instance;
    Context context;
    Activity activity;

    public static Android_AllowPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new Android_AllowPermissions();
        }
        // The context is overwritten even when the instance already exists, so it follows the
        // latest caller's application.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isAllPermissionAvailable() {
        return deniedPermissions().isEmpty();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissionsIfDenied() {
        List<String> denied = deniedPermissions();
        if (!denied.isEmpty()) {
            // activity stays null until setActivity runs, so it must be called first; 1 is the
            // request code the result comes back with.
            activity.requestPermissions(denied.toArray(new String[0]), 1);
        }
    }

    /**
     * Builds a new list on each call, in PERMISSIONS order; an empty list means everything is
     * granted.
     */
    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}

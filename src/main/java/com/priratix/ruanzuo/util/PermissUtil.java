package com.priratix.ruanzuo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions the picture tools need and asks for the missing ones.
 */
public class PermissUtil {
    public static final int REQUEST_CODE = 100;

    public static String[] appNeedPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Returns true when all are granted; otherwise asks for the missing ones and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // Only the missing ones are asked for; an empty array returns true at once.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        // false means the request is pending; the answer arrives in onRequestPermissionsResult
        // with REQUEST_CODE, 100.
        return false;
    }
}

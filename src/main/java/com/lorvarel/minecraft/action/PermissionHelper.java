package com.lorvarel.minecraft.action;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionHelper {

    private static PermissionHelper instance = null;

    /**
     * Static, so every instance and static method uses the activity passed most recently to the
     * constructor.
     */
    private static Activity activity;

    public PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        if (instance == null || activity != PermissionHelper.activity) {
            instance = new PermissionHelper(activity);
        }
        return instance;
    }

    public static Boolean requestStoragePermission(){
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }

        // Before Android M, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The answer arrives later in the activity's permission callback under request code 2.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }

    public static Boolean isPermissionGranted(String permission){
        Boolean result;
        result = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;

        return result;
    }

}

/*
 * Asks for storage read and write access when write access has not been granted yet.
 */
package com.sydarel.chinesebon.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {

    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only the write permission is checked; when it is missing, both permissions are requested
     * with request code 1, and the result arrives later in the activity's
     * onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Activity activity){
        int checkPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(checkPermission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }
}

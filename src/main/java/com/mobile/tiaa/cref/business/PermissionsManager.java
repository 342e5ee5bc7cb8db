/*
 * Checks and requests Android runtime permissions for arrays of permission names.
 * requestPermission gathers every permission not yet granted and asks for all of them in one
 * request. A single missing permission uses its own code from getPermissionID, while several
 * missing permissions share MULTIPLE_PERMISSIONS_CODE. The user's answer arrives later in the
 * activity's onRequestPermissionsResult with that code, not in the return value.
 */
package com.mobile.tiaa.cref.business;

import android.Manifest.permission;
import android.Manifest.permission_group;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles runtime permission checks and requests.
 */
public class PermissionsManager {


    public static final String MAPS_V2_PERMISSION = "com.google.android.providers.gsf.permisson.READ_GSERVICES";
    public static final String[] BASIC_PERMISSIONS = new String[]{
            permission.INTERNET,
            permission.ACCESS_NETWORK_STATE,
            permission.ACCESS_WIFI_STATE,
            MAPS_V2_PERMISSION
    };
    public static final String[] TOUCH_ID_PERMISSIONS = new String[]{
            permission.ACCESS_COARSE_LOCATION,
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_PHONE_STATE
    };
    /**
     * Shared request code used when two or more permissions are missing at once; the field is not
     * final.
     */
    public static int MULTIPLE_PERMISSIONS_CODE = 99;

    private PermissionContract mContract;
    private String LOG = PermissionsManager.class.getSimpleName();
    /**
     * Stops at the first permission that is not granted; an empty array gives true.
     */
    public boolean arePermissionsGranted(String[] permissions, Activity a) {
        for (String permission : permissions) {
            if (!permitted(permission,a)) {
                return false;
            }
        }
        return true;
    }
    public PermissionContract getContract() {
        return mContract;
    }
    /**
     * Maps a permission name to a fixed request code between 11 and 23; unlisted names get code 0.
     * READ_EXTERNAL_STORAGE returns an object named WRITE_EXTERNAL_STORAGE with code 11. The
     * switch throws NullPointerException on a null name.
     */
    public PermissionObject getPermissionID(String permissionName) {
        Log.e(LOG, "getPermissionID");
        switch (permissionName) {
            case permission.READ_EXTERNAL_STORAGE:
                return new PermissionObject(permission.WRITE_EXTERNAL_STORAGE, 11, false);
            case permission.WRITE_EXTERNAL_STORAGE:
                return new PermissionObject(permissionName, 23, false);
            case permission.INTERNET:
                 return new PermissionObject(permissionName, 12, false);
            case permission.ACCESS_NETWORK_STATE:

                 return new PermissionObject(permissionName, 13, false);
            case permission.ACCESS_WIFI_STATE:
                 return new PermissionObject(permissionName, 14, false);
            case permission.CALL_PHONE:
                 return new PermissionObject(permissionName, 15, false);
            case permission.READ_PHONE_STATE:
                 return new PermissionObject(permissionName, 16, false);
            case permission.CAMERA:
                 return new PermissionObject(permissionName, 17, false);
            case "com.google.android.providers.gsf.permission.READ_GSERVICES":
                 return new PermissionObject(permissionName, 18, false);
            case permission_group.MICROPHONE:
                 return new PermissionObject(permissionName, 22, false);
            case permission.ACCESS_COARSE_LOCATION:
                 return new PermissionObject(permissionName, 19, false);
            case permission.ACCESS_FINE_LOCATION:
                 return new PermissionObject(permissionName, 20, false);
            case MAPS_V2_PERMISSION:
                 return new PermissionObject(permissionName, 21, false);
            default:
                 return new PermissionObject(permissionName, 0, false);
        }
    }
    /**
     * True from API 23 on, where permissions are granted at runtime.
     */
    public boolean isPermisssionNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(LOG, "isPermisssionNeeded true");
            return true;
        } else {
            return false;
        }
    }
    public boolean permitted(String permission,Activity a) {
        return ContextCompat.checkSelfPermission(a, permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Returns true only when every permission is already granted, and then makes no request.
     * Otherwise it fires the request and returns false at once. E.g. with INTERNET granted and
     * CAMERA missing, it requests CAMERA alone with code 17 and returns false; an empty array
     * returns true.
     */
    public boolean requestPermission(String[] permissions, Activity activity) {
        Log.e(LOG, "requestPermission");
        boolean granted = true;
        List<String> permissionsNeeded = new ArrayList<>();
        //Check all permissions;
        for (String permission : permissions) {
            if (!permitted(permission,activity)) {
                permissionsNeeded.add(permission);
                granted = false;
            }
        }
        if (!granted) {
            if (permissionsNeeded.size() > 0) {
                if (permissionsNeeded.size() == 1) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permissionsNeeded.get(0)}, getPermissionID(permissionsNeeded.get(0)).getPermissionID());
                } else {
                    // Two or more missing permissions go out in one dialog request under the
                    // shared code.
                    ActivityCompat.requestPermissions(activity,
                            permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                            MULTIPLE_PERMISSIONS_CODE);
                }

            }
        }
        return granted;
    }
    public void showPermissionReason(String permission) {
       // TODO implement me
        Log.e(LOG, "showPermissionReason");
    }
}

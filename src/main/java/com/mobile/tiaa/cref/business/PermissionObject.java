/*
 * Mutable holder pairing a permission name with the request code used when asking for it, plus a
 * granted flag. PermissionsManager creates these with granted false and reads only the code when
 * building a permission request.
 */
package com.mobile.tiaa.cref.business;

public class PermissionObject {

    private int permissionID;

    private String permissionName;
    private boolean granted=false;

    public PermissionObject(String permission, int requestCode, boolean granted) {

        this.permissionName = permission;
        this.permissionID= requestCode;
        this.granted =granted;
    }

    public int getPermissionID() {
        return permissionID;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public void setPermissionID(int permissionID) {
        this.permissionID = permissionID;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}

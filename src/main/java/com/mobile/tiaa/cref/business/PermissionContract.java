/*
 * Receives runtime permission results: request code, names and grant values.
 */
package com.mobile.tiaa.cref.business;

public interface PermissionContract {
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

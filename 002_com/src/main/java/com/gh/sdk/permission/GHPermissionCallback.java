/*
 * Receives a permission request's code together with its outcome code.
 */
package com.gh.sdk.permission;

public interface GHPermissionCallback {

    void onPermissionCallback(int requestCode, int code);

}

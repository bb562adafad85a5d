/*
 * A singleton. setOnClickListener stores the context and callback, clears the request flag and
 * runs checker. When permissions are missing and the context is an Activity, the first checker
 * call asks the system for them once. Every later call reports onSuccessed if nothing is missing
 * and onFailed otherwise. A context that is not an Activity gets onFailed right away whenever
 * something is missing.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that the dangerous permissions the host declares are granted (used when the manifest
 * meta-data PERMISSIONS_CHECKER is true). The first check asks for the missing ones; each later
 * checker() call reports the outcome.
 */
public class PermissionsChecker {

    public interface PermissionsCheckerCallback {
        void onFailed();

        void onSuccessed();
    }

    /**
     * The request code passed to requestPermissions, so the matching permission result can be
     * recognised.
     */
    public static final int REQUEST_CODE = 0x5253;

    private static PermissionsChecker instance;

    private Context mContext;
    private PermissionsCheckerCallback mCallback;
    /**
     * Limits the system request to at most one for each setOnClickListener registration.
     */
    private boolean mRequested = false;

    public static synchronized PermissionsChecker getInstance() {
        if (instance == null) {
            instance = new PermissionsChecker();
        }
        return instance;
    }

    public void setOnClickListener(Context context, PermissionsCheckerCallback callback) {
        mContext = context;
        mCallback = callback;
        // Reset so that each new registration may ask the system again.
        mRequested = false;
        checker();
    }

    public void checker() {
        // Before any registration, checker does nothing and calls no callback.
        if (mContext == null || mCallback == null) {
            return;
        }
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            mCallback.onSuccessed();
        } else if (!mRequested && mContext instanceof Activity) {
            mRequested = true;
            ActivityCompat.requestPermissions((Activity) mContext, missing.toArray(new String[0]), REQUEST_CODE);
        } else {
            mCallback.onFailed();
        }
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<String>();
        // Below API 23, permissions are granted at install, so the list is empty and the result is
        // success.
        if (Build.VERSION.SDK_INT < 23) {
            return missing;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A package that declares no permissions has nothing missing, which gives success.
            if (info.requestedPermissions == null) {
                return missing;
            }
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                    // Masking with PROTECTION_MASK_BASE drops any flag bits, so only permissions
                    // whose base level is dangerous are checked; normal and signature permissions
                    // are never counted as missing.
                    if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                            && ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not a platform permission
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be found, the list stays empty, and checker reports
            // success.
            e.printStackTrace();
        }
        return missing;
    }
}

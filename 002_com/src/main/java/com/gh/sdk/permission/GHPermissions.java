/*
 * Runs Android runtime permission requests for an activity and reports the outcome through one
 * static callback. requestPermissions stores the callback and skips permissions that are already
 * granted. It then asks the system, asks after a one-time tips dialog when the request code is
 * 101, or reports success at once. The host must pass the system's answer to
 * handlerPermissionResult. That method reports success, or it shows a dialog that offers a retry
 * or the app settings page.
 */
package com.gh.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gh.sdk.dialog.GHPermissionTips;
import com.gh.sdk.sp.GHPermissionSharedPreferences;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GHPermissions {

    public static final int PERMISSION_FAIL = -1;
    public static final int PERMISSION_SETTING = -2;
    public static final int PERMISSION_SUCCESS = 0;

    private static final String PACKAGE_URL_SCHEME = "package:";  // 方案

    /**
     * Shared by all calls and replaced on every requestPermissions call, so a new request takes
     * over the listener of any pending one. The retry path passes this field back to itself.
     */
    public static GHPermissionCallback mGHPermissionCallback;

    public static void requestPermissions(Activity activity, int requestCode, String[] permissionArr, GHPermissionCallback mGHPermissionCallback) {
        GHPermissions.mGHPermissionCallback = mGHPermissionCallback;

        // Returns before any callback is made, even though the callback has already been stored.
        if (permissionArr == null) {
            return;
        }

        // Apps that target below API 23 (M) are granted permissions at install time, so success is
        // reported without asking.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            return;
        }

        // neededPerList collects each permission not yet granted. reqPerList keeps only those for
        // which the system would show no rationale. For example, CAMERA denied once without "don't
        // ask again" goes only into neededPerList.
        List<String> neededPerList = new ArrayList<>();
        List<String> reqPerList = new ArrayList<>();
        for (int i = 0; i < permissionArr.length; i++) {
            String p = permissionArr[i];
            if (addPermission(activity, neededPerList, p)) {
                reqPerList.add(p);
            }
        }

        // reqPerList only decides whether a tips dialog may come first. Every request path asks
        // for the whole of neededPerList.
        if (reqPerList.size() > 0) {
            // Only request code 101 gets the tips dialog, and only until the stored flag is set.
            // onNext sets the flag before it makes the system request.
            if (requestCode == 101) {

                final GHPermissionSharedPreferences psp = new GHPermissionSharedPreferences(activity);
                if (!psp.isShowPermissonTips()) {
                    new GHPermissionTips(activity)
                            .setText(reqPerList)
                            .setOnClickListener(new GHPermissionTips.onClickListener() {
                                @Override
                                public void onNext() {
                                    psp.setShowPermissonTips(true);

                                    ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                                }
                            })
                            .show();
                } else {
                    ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                }
            } else {
                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
            }
        } else {
            // Every permission here is either granted or would show a rationale. An empty
            // neededPerList means all were granted.
            if (neededPerList.size() > 0) {
                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
            } else {
                onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            }
        }
    }

    /**
     * Adds an ungranted permission to the list. Returns true only when the system would show no
     * rationale for it. A granted permission is not added and returns false.
     */
    private static boolean addPermission(Activity activity, List<String> neededPerList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            neededPerList.add(permission);
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        return false;
    }

    /**
     * Does nothing when no callback has been stored.
     */
    private static void onHandlerCallback(int requestCode, int code) {
        if (mGHPermissionCallback != null) {
            mGHPermissionCallback.onPermissionCallback(requestCode, code);
        }
    }

    /**
     * Opens the system details page for this app, using a URI made from the package: scheme and
     * the activity's package name.
     */
    private static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void handlerPermissionResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays are reported as failure, and no dialog is shown.
        if (permissions.length == 0 || grantResults.length == 0) {
            GHPermissions.onHandlerCallback(requestCode, GHPermissions.PERMISSION_FAIL);
            return;
        }

        List<String> retryList = new ArrayList<>();
        List<String> permissionList = new ArrayList<>();
        Map<String, Boolean> checkMap = new HashMap<>();

        // Indexes grantResults by each position in permissions, so the two arrays must line up and
        // grantResults must be at least as long.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                String p = permissions[i];
                // After a denial, true means the user can be asked again. false is treated here as
                // permanent denial, and that flag decides which dialog follows.
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                checkMap.put(p, flag);
                permissionList.add(p);
                if (flag) {
                    retryList.add(p);
                }
            }
        }

        // No denied entry means every permission returned was granted.
        if (checkMap.size() == 0) {
            GHPermissions.onHandlerCallback(requestCode, GHPermissions.PERMISSION_SUCCESS);
        } else {
            // 任一权限被永久拒绝时引导到应用设置页
            for (Map.Entry<String, Boolean> entry : checkMap.entrySet()) {
                // HashMap order does not matter here. Any false entry shows the same dialog, and
                // the return stops the loop after the first one.
                if (!entry.getValue()) {
                    new GHTip(activity).setTitle(ResLoader.getString(activity, "gh_permission_title"))
                            .setMessage(ResLoader.getString(activity, "gh_permission_msg"))
                            .setOnDoubleListener(ResLoader.getString(activity, "gh_permission_cancel"), ResLoader.getString(activity, "gh_permission_setting"), new GHTip.DoubleListener() {
                                @Override
                                public void onPositive() {
                                    GHPermissions.startAppSettings(activity);
                                    // Reports PERMISSION_SETTING as soon as the settings page is
                                    // launched, before the user changes anything. The final grant
                                    // state is not known at this point.
                                    GHPermissions.onHandlerCallback(requestCode, GHPermissions.PERMISSION_SETTING);

                                    activity.finish();
                                }

                                @Override
                                public void onNegative() {
                                    GHPermissions.onHandlerCallback(requestCode, GHPermissions.PERMISSION_FAIL);

                                    activity.finish();
                                }
                            }).show();

                    return;
                }
            }

            // Reached only when every denied permission can still be asked again. The retry
            // re-enters requestPermissions, and the host must pass the new system answer back to
            // this method.
            new GHTip(activity).setTitle(ResLoader.getString(activity, "gh_permission_title"))
                    .setMessage(ResLoader.getString(activity, "gh_permission_msg"))
                    .setOnDoubleListener(ResLoader.getString(activity, "gh_permission_cancel"), ResLoader.getString(activity, "gh_permission_retry"), new GHTip.DoubleListener() {
                        @Override
                        public void onPositive() {
                            // This retry path does not finish the activity. Only cancelling does.
                            GHPermissions.requestPermissions(activity, requestCode, retryList.toArray(new String[retryList.size()]), GHPermissions.mGHPermissionCallback);
                        }

                        @Override
                        public void onNegative() {
                            GHPermissions.onHandlerCallback(requestCode, GHPermissions.PERMISSION_FAIL);

                            activity.finish();
                        }
                    }).show();
        }
    }

}

/*
 * Requests Android runtime permissions and reports the outcome through one static callback as
 * PERMISSION_SUCCESS, PERMISSION_FAIL or PERMISSION_SETTING. requestPermissions stores the
 * callback. It reports success at once below API 23 or when every permission is already granted;
 * otherwise it asks the system for the permissions that are still missing. handlerPermissionResult
 * takes the system's result arrays and reports success when nothing was denied. Otherwise it shows
 * a GHTip dialog that either opens the app settings screen or retries the permissions that can
 * still be asked for. Because the callback is static, a new request replaces the receiver of any
 * earlier one.
 */
package com.gh.platform.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gh.platform.view.GHTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GHPermissions {
  public static final int PERMISSION_SUCCESS = 0;
  public static final int PERMISSION_FAIL = -1;
  public static final int PERMISSION_SETTING = -2;

  /**
   * Read at the moment each result fires, so results from dialogs of an earlier request go to
   * whichever callback was stored last.
   */
  public static GHPermissionCallback mGHPermissionCallback;

  private static final String PACKAGE_URL_SCHEME = "package:";

  /**
   * 请求权限
   * 
   * @param activity
   *            上下文
   * @param requestCode
   *            请求码
   * @param permissions
   *            权限集合
   * @param ghPermissionCallback
   *            回调
   */
  public static void requestPermissions(Activity activity, final int requestCode,
      String[] permissions, GHPermissionCallback ghPermissionCallback) {
    mGHPermissionCallback = ghPermissionCallback;

    // The callback is already stored, but a null array returns without any result being delivered.
    if (permissions == null) {
      return;
    }

    // 版本兼容
    if (Build.VERSION.SDK_INT < 23) {
      onHandlerCallback(requestCode, GHPermissions.PERMISSION_SUCCESS);
      return;
    }

    List<String> permissionList = new ArrayList<String>();
    List<String> deniedPermissionList = new ArrayList<String>();

    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];

      // addPermission puts every permission that is not granted into permissionList and returns
      // true when no rationale should be shown for it.
      if (addPermission(activity, permissionList, permission)) {
        deniedPermissionList.add(permission);
      }
    }

    // Both branches send the same permissionList, and the answer arrives through
    // handlerPermissionResult; for example, with CAMERA granted and STORAGE missing, only STORAGE
    // is requested.
    if (deniedPermissionList.size() > 0) {
      String[] perArr = permissionList.toArray(new String[permissionList.size()]);
      ActivityCompat.requestPermissions(activity, perArr, requestCode);
    } else if (permissionList.size() > 0) {
      String[] perArr = permissionList.toArray(new String[permissionList.size()]);
      ActivityCompat.requestPermissions(activity, perArr, requestCode);
    } else {
      // Nothing is missing, including the case of an empty array, so success is reported without a
      // system dialog.
      GHPermissions.onHandlerCallback(requestCode, GHPermissions.PERMISSION_SUCCESS);
    }
  }

  /**
   * 权限结果处理器
   * 
   * @param activity
   *            当前activity
   * @param requestCode
   *            请求码
   * @param permissions
   *            权限
   * @param grantResults
   *            请求结果
   */
  public static void handlerPermissionResult(final Activity activity, final int requestCode,
      String[] permissions, int[] grantResults) {
    // Maps each denied permission to whether a rationale should be shown; an empty map means every
    // result was granted, and a repeated permission is kept only once.
    Map<String, Boolean> deniedMap = new HashMap<String, Boolean>();
    // 返回再次请求集合
    final List<String> deniedAgList = new ArrayList<String>();
    List<String> deniedList = new ArrayList<String>();

    for (int i = 0; i < permissions.length; i++) {

      // grantResults is read at the same index as permissions, so the two arrays must be parallel
      // and at least equally long.
      if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
        String permission = permissions[i];
        // After a denial, true means the user can still be asked again; false means the permission
        // can now be granted only in the settings screen.
        boolean isDeniedDb = ActivityCompat.shouldShowRequestPermissionRationale(activity,
            permission);
        deniedMap.put(permission, isDeniedDb);

        deniedList.add(permission);

        if (isDeniedDb) {
          deniedAgList.add(permission);
        }
      }
    }

    // 权限允许结果
    if (permissions.length == 0) {
      // An empty result array counts as failure, not success.
      onHandlerCallback(requestCode, GHPermissions.PERMISSION_FAIL);
    } else if (deniedMap.size() == 0) {
      onHandlerCallback(requestCode, GHPermissions.PERMISSION_SUCCESS);
    } else {
      // 失败结果判断
      Set<Map.Entry<String, Boolean>> entrySet = deniedMap.entrySet();

      // Any permission that can no longer be asked for leads to the settings dialog and returns,
      // so no retry is offered; for example, CAMERA false and STORAGE true gives the settings
      // dialog only.
      for (Map.Entry<String, Boolean> entry : entrySet) {
        boolean isTip = entry.getValue();

        if (!isTip) {
          new GHTip(activity).setMessageStr("请在设置中打开权限").setOnDoubleListenerStr("取消", "确定",
              new GHTip.DoubleListener() {

                @Override
                public void onPositive() {
                  // Opens settings, then reports PERMISSION_SETTING and finishes the Activity, so
                  // the caller does not learn here whether access was granted.
                  startAppSettings(activity);
                  onHandlerCallback(requestCode, GHPermissions.PERMISSION_SETTING);
                  activity.finish();
                }

                @Override
                public void onNegative() {
                  onHandlerCallback(requestCode, GHPermissions.PERMISSION_FAIL);
                  activity.finish();
                }
              }).show();

          return;
        }
      }

      // Reached only when every denied permission can still be asked for, so the retry re-requests
      // all of them through the stored callback.
      new GHTip(activity).setMessageStr("请在设置中打开权限").setOnDoubleListenerStr("取消", "重试",
          new GHTip.DoubleListener() {

            @Override
            public void onPositive() {
              GHPermissions.requestPermissions(activity, requestCode,
                  deniedAgList.toArray(new String[deniedAgList.size()]), mGHPermissionCallback);
            }

            @Override
            public void onNegative() {
              onHandlerCallback(requestCode, GHPermissions.PERMISSION_FAIL);
              activity.finish();
            }
          }).show();
    }
  }

  /**
   * 权限回调
   * 
   * @param requestCode
   *            请求码
   * @param result
   *            权限结果
   */
  private static void onHandlerCallback(final int requestCode, int result) {
    // When no callback is stored, the result is dropped.
    if (mGHPermissionCallback != null) {
      mGHPermissionCallback.onPermissionCallback(requestCode, result);
    }
  }

  /**
   * 添加权限判断
   * 
   * @param activity
   *            上下文
   * @param permissionList
   *            权限集合
   * @param permission
   *            权限名字
   * @return 权限未授予且不显示说明时返回 true
   */
  private static boolean addPermission(Activity activity, List<String> permissionList,
      String permission) {
    boolean isdeniedPer = false;

    if (ContextCompat.checkSelfPermission(activity,
        permission) != PackageManager.PERMISSION_GRANTED) {
      // This side effect fills the list that requestPermissions later sends to the system.
      permissionList.add(permission);
      isdeniedPer = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    return isdeniedPer;
  }

  /**
   * 打开 APP 的详情设置
   */
  private static void startAppSettings(Activity context) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The package: URI carrying this app's package name makes the settings screen open on this
    // app's details page.
    intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
    context.startActivity(intent);
  }
}

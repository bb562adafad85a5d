/*
 * Runs the SDK start-up sequence: it asks for runtime permissions, then on success prepares
 * config, assets and views. It then checks the server version and either asks the user to update
 * the game, downloads a newer plugin APK, or loads the local one. Control moves through callbacks:
 * onPermissionCallback calls init, the version check answers in onHttpSuccess or onHttpError,
 * downloads report to onDownload, and plugin loading reports to onLoadPlugin. Every path ends in
 * handlerSuccess, which sends "1" and finishes, or in handlerError, which sends "0". The plugin
 * file is always ghmini.apk in GHFile.getDir, and the loader, downloader and config info read and
 * write that shared location.
 */
package com.gh.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.action.ErrorAction;
import com.gh.sdk.action.GHCheckVersionAction;
import com.gh.sdk.dialog.GHNoticeDialog;
import com.gh.sdk.dialog.GHNoticeDialog.GHNoticeCloseListener;
import com.gh.sdk.dialog.GHRetryDialog;
import com.gh.sdk.dialog.GHRetryDialog.onRetryClick;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.dto.PluginLoaderInfo;
import com.gh.sdk.ex.util.DebugUtil;
import com.gh.sdk.http.GHDownload;
import com.gh.sdk.http.GHDownload.GHDownloadCallback;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.permission.GHPermissionCallback;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.plugin.CheckPurchaseActivityHelper;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActManager;
import com.gh.sdk.util.CrashlyticsUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHLoadPluginAsyncTask;
import com.gh.sdk.util.GHLoadPluginAsyncTask.GHLoadPluginCallback;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHLoginLoading;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHTip.DoubleListener;
import com.gh.sdk.util.GHTip.SingleListener;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.PluginLoadingErrorCode;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.dto.GHResInfo;
import com.gh.sdk.view.GHFixLinearLayout;
import com.gh.sdk.view.GHFixRelativeLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hy.sdk.HYSDK;
import com.hy.sdk.OneStoreSDK;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the notice, download, permission and plugin-load callbacks itself, so every
 * asynchronous step of start-up comes back to this one activity.
 */
public class GhCheckVersionActivity extends GHBaseActivity implements GHNoticeCloseListener, GHDownloadCallback, GHPermissionCallback, GHLoadPluginCallback {
    private GHFixRelativeLayout gh_loading_download_layout, gh_loading_layout_bg;
    private TextView gh_loading_text, gh_loading_progress;
    private ProgressBar gh_loading_progressBar;
    private GHFixLinearLayout gh_loading_update_layout;
    private ImageView gh_loading_image, gh_logo_gamedremer;
    private GHLoginLoading mGHLoginLoading;
    private ErrorAction errorAction;
    /**
     * listSupportPermission starts empty and is filled by requestPermission with the deduplicated
     * runtime permissions to request.
     */
    private List<String> listPermission, listSupportPermission = new ArrayList<String>();
    /**
     * Stays null until initSDKDownloader runs near the end of init, so downloadAction must not be
     * reached before init has passed its asset and config checks.
     */
    private GHDownload mGHDownload;
    private GHNoticeDialog mGHNoticeDialog;
    private GHCheckVersionAction mGHCheckVersionAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and cutout settings are applied before super.onCreate; the orientation then
        // comes from the "orientation" resource string, and a value that is not an integer makes
        // parseInt throw here.
        GHUtil.setLanguage(this, getResources());
        setSupportScreen();
        super.onCreate(savedInstanceState);
        setScreenOrientation(Integer.parseInt(ResLoader.getString(getApplicationContext(), "orientation")));

        // Nothing else starts here: the rest of start-up waits for the permission result delivered
        // to onPermissionCallback.
        requestPermission();

    }

    public void requestPermission() {
        // Only apps targeting API 23 or higher collect runtime permissions; below that the list
        // stays empty and an empty array is still passed on, so the callback still arrives.
        if (getApplicationInfo().targetSdkVersion >= 23) {
            try {

                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                String[] permissionList = info.requestedPermissions;
                if (permissionList != null && permissionList.length > 0) {
                    for (int index = 0; index < permissionList.length; index++) {
                        String permission = permissionList[index];
                        // A check type of -1 marks a manifest permission that GHPermissionsGroup
                        // does not handle, so it is not requested.
                        int checkType = GHPermissionsGroup.getCheckType(permission);
                        if (checkType != -1) {
                            listSupportPermission.add(permission);
                        }
                    }
                }
            } catch (Exception e) {
                // A failed package lookup only leaves the list shorter; the request below still
                // runs, possibly with nothing to ask for.
                e.printStackTrace();
            }

        }
        if (listSupportPermission != null && listSupportPermission.size() > 0) {
            // Removes duplicate entries by passing them through a HashSet, which also drops the
            // original manifest order.
            Set<String> s = new HashSet<String>(listSupportPermission);
            listSupportPermission.clear();
            listSupportPermission.addAll(s);
        }
        // Request code 101 is the only code onPermissionCallback acts on.
        GHPermissions.requestPermissions(this, 101, listSupportPermission.toArray(new String[listSupportPermission.size()]), this);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Runs only after permissions are granted. The order matters: the views must exist before the
     * memory check can show a tip, the plugin loader must be initialised before the asset and
     * config checks, and the downloader must exist before the version result can start a download.
     */
    public void init() {

        setConfig();

        // A long press on the logo toggles debug mode; returning false lets the view go on
        // handling the event.
        gh_logo_gamedremer.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                System.out.println("----toggleDebug----");
                DebugUtil.toggleDebug(getApplicationContext());
                return false;
            }

        });

        initCrashlytics();

        GHConfigSharedPreferences mGHConfigSP = new GHConfigSharedPreferences(getApplicationContext());
        // Resets the stored login status on each start so no earlier session counts as logged in.
        mGHConfigSP.setLoginStatus(false);

        initAsset();
        initView();

        if (!checkMemory()) {
            String content_msg = "";
            // getIdentifier returns 0 when the app has no "gh_out_of_memory" string, so a built-in
            // English message is used instead.
            int outOfMemoryStringId = getResources().getIdentifier("gh_out_of_memory", "string", getPackageName());
            if (outOfMemoryStringId == 0) {
                content_msg = "Out of Memory";
            } else {
                content_msg = ResLoader.getString(getApplicationContext(), "gh_out_of_memory");
            }
            new GHTip(this).setMessage(content_msg)
                    .setOnSingleListener(ResLoader.getString(getApplicationContext(), "gh_ok"), new SingleListener() {

                        @Override
                        public void onPositive() {
                            // With too little storage, confirming the tip exits the whole app
                            // rather than only this screen.
                            ActManager.getAppManager().appExit();
                            finish();
                        }
                    }).show();
            return;
        }

        initPluginLoad();
        if (!checkAsset()) {
            return;
        }
        if (!initConfigInfo()) {
            return;
        }
        initSDKDownloader();

        gh_loading_layout_bg.setVisibility(View.VISIBLE);
        gh_loading_update_layout.setVisibility(View.VISIBLE);
        mGHLoginLoading.show();
        gh_loading_text.setText(ResLoader.getString(GhCheckVersionActivity.this, "gh_loading_text"));
        // The version check runs 500 ms after the loading view is shown; its answer arrives in
        // onHttpSuccess or onHttpError.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mGHCheckVersionAction.checkVersion();
            }
        }, 500);

    }

    /**
     * Builds a fixed version record and starts a download with it, skipping the server check.
     */
    public void test() {
        GHVersionInfo info = new GHVersionInfo();
        info.setSdkUpdateUrl("http://203.0.113.10/files//GHSDKmini1.0.apk");
        info.setSdkFileKey("1EBF58695E5DB982C1C02F9B0A3B2A95");

        downloadAction(info);
    }

    public void initAsset() {
        Bitmap bitmap;
        // Chooses the landscape or portrait logo from GHUtil.isScreenChange, copies it to a file,
        // and shows the bitmap only if it could be read back.
        if (GHUtil.isScreenChange(this)) {
            GHFile.copyImage(this, getResources(), "gh_logo_landscape", false);
            bitmap = GHFile.getFileBitmap(this, "gh_logo_landscape.png");
            if (bitmap != null) {
                gh_logo_gamedremer.setImageBitmap(bitmap);
            }
        } else {
            GHFile.copyImage(this, getResources(), "gh_logo_portrait", false);
            bitmap = GHFile.getFileBitmap(this, "gh_logo_portrait.png");
            if (bitmap != null) {
                gh_logo_gamedremer.setImageBitmap(bitmap);
            }
        }
    }

    public void initView() {
        // An alpha of 153 out of 255 makes the background about 60% opaque.
        gh_loading_layout_bg.getBackground().setAlpha(153);
        mGHLoginLoading = new GHLoginLoading(this, gh_loading_image);
        mGHNoticeDialog = new GHNoticeDialog(this, this);
        mGHCheckVersionAction = new GHCheckVersionAction(this);
        // Registers the version-check action with the base activity through setAction.
        setAction(mGHCheckVersionAction);
        errorAction = new ErrorAction(this);
    }

    public boolean checkAsset() {
        // Without the bundled "ghmini" asset no plugin can be loaded, so start-up stops and
        // confirming the tip reports failure.
        if (!GHFile.isExistAssetFile(this, getResources(), "ghmini")) {

            new GHTip(this).setTitleName("gh_asset_plugin_null").setOnSingleListenerName("gh_ok", new SingleListener() {

                @Override
                public void onPositive() {
                    handlerError();
                }
            }).show();
            return false;
        }

        // Copies the bundled ghmini.apk through both GHFile helpers before any version check or
        // download takes place.
        GHFile.copyTempApk(this, getResources(), "ghmini.apk");
        GHFile.copyAsset(this, getResources(), "ghmini.apk");
        return true;
    }

    /**
     * Returns false only when no SDK version is stored and the plugin file is also missing; in
     * that case the "301" error tip is shown and init stops.
     */
    public boolean initConfigInfo() {
        int sdkVersion = GHLib.getInstance().getConfigSP(this).getSdkVersion();

        // A stored version of -1 makes this method read the version from the plugin file and save
        // it, so later runs skip this step.
        if (sdkVersion == -1) {
            File TempdirPath = GHFile.getDir(this);
            File newfile = new File(TempdirPath, "ghmini.apk");
            if (newfile.exists()) {
                GHPluginLoader.getInstance().loadPackageInfo(newfile.getAbsolutePath());
                GHPluginParams mPluginParams = GHPluginLoader.getInstance().getGHPluginParams(this);
                String pluginVersionCode = mPluginParams.getPluginVersionCode();
                // If the plugin reports no version code, nothing is saved and the value stays -1,
                // so this step runs again on the next start.
                if (pluginVersionCode != null) {
                    GHLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(pluginVersionCode));
                }

            } else {
                new GHTip(this).setMessage(ResLoader.getString(this, "gh_sdk_error") + "301")
                        .setOnSingleListenerName("gh_ok", new SingleListener() {

                            @Override
                            public void onPositive() {
                                handlerError();
                            }
                        }).show();
                return false;
            }

        }
        return true;
    }

    @Override
    public void onHttpSuccess(int requestCode, GHData data) {
        // The loading views are hidden first. Then result code 1000 picks among three paths:
        // packageUpdate 1 forces a game update, else showPackageUpdateView 1 offers one, else the
        // SDK step runs. For example packageUpdate 0 with showPackageUpdateView 1 leads to
        // showNeedUpdate.
        int code = data.getCode();
        switch (requestCode) {
            case GHCheckVersionAction.CHECK_VERSION:
                gh_loading_layout_bg.setVisibility(View.GONE);
                gh_loading_update_layout.setVisibility(View.GONE);
                mGHLoginLoading.cancel();
                // The response data is expected to be a map holding a GHVersionInfo under
                // "versionInfo"; it is read before the code check but used only when the code is
                // 1000.
                GHVersionInfo versionInfo = (GHVersionInfo) ((Map<String, Object>) data.getData()).get("versionInfo");
                if (code == 1000) {
                    int packageUpdate = versionInfo.getPackageUpdate();
                    int showPackageUpdateView = versionInfo.getShowPackageUpdateView();
                    if (1 == packageUpdate) {
                        showMustUpdate(versionInfo);
                    } else if (1 == showPackageUpdateView) {
                        showNeedUpdate(versionInfo);
                    } else {
                        goDowmloadSDK(versionInfo);
                    }
                } else {
                    // For any other code, the server's "message" entry is shown in the retry
                    // dialog.
                    String message = (String) ((Map<String, Object>) data.getData()).get("message");
                    showUpdateException(message);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(int requestCode, GHData data) {
        switch (requestCode) {
            case GHCheckVersionAction.CHECK_VERSION:
                // A failed request shows the localized update-error text with the same retry
                // dialog as a server-side failure.
                String msg = ResLoader.getString(this, "gh_update_error_content");
                showUpdateException(msg);
                gh_loading_layout_bg.setVisibility(View.GONE);
                gh_loading_update_layout.setVisibility(View.GONE);
                mGHLoginLoading.cancel();
                break;

            default:
                break;
        }
    }

    /**
     * Retry shows the loading views again and repeats the version check, which returns through the
     * same HTTP callbacks; cancel reports failure.
     */
    public void showUpdateException(String showMessage) {

        new GHRetryDialog(this).setOnRetryClick(new onRetryClick() {

            @Override
            public void onRetry() {
                gh_loading_layout_bg.setVisibility(View.VISIBLE);
                gh_loading_update_layout.setVisibility(View.VISIBLE);
                mGHLoginLoading.show();
                mGHCheckVersionAction.checkVersion();
            }

            @Override
            public void onCancel() {
                handlerError();
            }
        }).show(showMessage);
    }

    /**
     * Forced update: both buttons end in handlerError, so start-up cannot go on; the update button
     * opens the store before reporting failure.
     */
    public void showMustUpdate(final GHVersionInfo info) {
        String tip_content_top = ResLoader.getString(this, "gh_text_newversion") + info.getNewestPackageVersion();
        String updateContent = info.getUpdateContent();
        new GHTip(this).setTitle(tip_content_top).setMessage(updateContent)
                .setOnDoubleListenerName("gh_exist", "gh_update", new DoubleListener() {

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }

                    @Override
                    public void onNegative() {
                        handlerError();
                    }
                }).show();

    }

    /**
     * Optional update: cancel skips the game update and goes on to the SDK step, while update
     * opens the store and reports failure.
     */
    public void showNeedUpdate(final GHVersionInfo info) {
        String tip_content_top = ResLoader.getString(this, "gh_text_newversion") + info.getNewestPackageVersion();
        String updateContent = info.getUpdateContent();
        new GHTip(this).setTitle(tip_content_top).setMessage(updateContent)
                .setOnDoubleListenerName("gh_cancel", "gh_update", new DoubleListener() {

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }

                    @Override
                    public void onNegative() {
                        goDowmloadSDK(info);
                    }
                }).show();

    }

    /**
     * Error code "302" marks a plugin that did not load; the only button reports failure.
     */
    public void showLoadPluginError() {
        String text_msg = ResLoader.getString(this, "gh_sdk_error") + "302";
        new GHTip(this).setMessage(text_msg).setOnSingleListenerName("gh_exist", new SingleListener() {

            @Override
            public void onPositive() {
                handlerError();
            }
        }).show();
    }

    /**
     * An empty value opens a store search. A value starting with "com." is treated as a package id
     * and opened as a store details page. Anything else is split on "&targetMarketPackage=": for
     * example "A&targetMarketPackage=B" opens URI A in the app with package B. Any exception while
     * starting falls back to the search.
     */
    public void goDownloadGame(String DownloadPath_url) {
        if (TextUtils.isEmpty(DownloadPath_url)) {
            goSearchView();
        } else {
            try {
                if (DownloadPath_url.startsWith("com.")) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + DownloadPath_url);
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(downloadIntent);
                } else {
                    String[] split = DownloadPath_url.split("&targetMarketPackage=");
                    Uri uri = Uri.parse(split[0]);
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                    if (split.length > 1)
                        downloadIntent.setPackage(split[1]);
                    startActivity(downloadIntent);
                }
            } catch (Exception e) {
                goSearchView();
            }
        }
    }

    public void goSearchView() {
        // Searches the market for this app's own package name.
        Uri uri = Uri.parse("market://search?q=" + getPackageName());
        Intent searchIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(searchIntent);
    }

    /**
     * Reports success with "1" and finishes this screen. The purchase check is posted to run
     * afterwards, so it starts once this method has returned.
     */
    public void handlerSuccess() {
        GHUtil.sendCallbackData(this.getApplicationContext(), HYSDK.SDK_START, "1");
        finish();
        try {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    checkPurchase();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isCopy is true only after a fresh download or after the notice that follows it; onLoadPlugin
     * then also copies the logo from the plugin resources.
     */
    public void loadPlugin(final boolean isCopy) {
        final File dirPath = GHFile.getDir(this);
        final File file = new File(dirPath, "ghmini.apk");
        // The plugin file must already exist in GHFile.getDir; otherwise the "301" tip is shown.
        if (file.exists()) {
            gh_loading_layout_bg.setVisibility(View.VISIBLE);
            gh_loading_update_layout.setVisibility(View.VISIBLE);
            mGHLoginLoading.show();
            gh_loading_text.setText(ResLoader.getString(GhCheckVersionActivity.this, "gh_loading_plugin_text"));

            // Loading starts 200 ms after the loading text is shown, in GHLoadPluginAsyncTask,
            // which reports back through onLoadPlugin.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    GHLoadPluginAsyncTask mGHLoadPluginAsyncTask = new GHLoadPluginAsyncTask(file, isCopy, GhCheckVersionActivity.this);
                    mGHLoadPluginAsyncTask.start();
                }
            }, 200);
        } else {
            new GHTip(this).setMessage(ResLoader.getString(GhCheckVersionActivity.this, "gh_sdk_error") + "301")
                    .setOnSingleListenerName("gh_ok", new SingleListener() {

                        @Override
                        public void onPositive() {
                            handlerError();
                        }
                    }).show();
        }
    }

    /**
     * Resets the progress display to 0% and starts a breakpoint download; progress and completion
     * arrive in onDownload, failures in onDownloadError.
     */
    public void downloadAction(final GHVersionInfo info) {
        gh_loading_layout_bg.setVisibility(View.VISIBLE);
        gh_loading_download_layout.setVisibility(View.VISIBLE);
        gh_loading_progress.setText("0%");
        gh_loading_progressBar.setVisibility(View.VISIBLE);
        mGHDownload.downloadBreakpoint(this, info, false, this);
    }

    /**
     * sdkUpdate 1 downloads a new plugin first. Otherwise the local plugin is used, after a notice
     * when showNotice is 1, or loaded directly.
     */
    public void goDowmloadSDK(GHVersionInfo info) {
        if (info.getSdkUpdate() == 1) {
            downloadAction(info);
        } else {

            if (info.getShowNotice() == 1) {
                mGHNoticeDialog.showNotice(false);
            } else {
                loadPlugin(false);
            }
        }
    }

    @Override
    public void onDownload(String progress, boolean download, String filepath, final GHVersionInfo info) {
        // progress must be a numeric string, because it is parsed for the bar; "45" shows as "45%"
        // with the bar at 45.
        gh_loading_progress.setText(progress + "%");
        gh_loading_progressBar.setProgress(Integer.parseInt(progress));
        // Only a completed download goes on: the file is copied over ghmini.apk in GHFile.getDir
        // and its MD5 is compared, ignoring case, with the server's sdkFileKey.
        if (download) {
            gh_loading_layout_bg.setVisibility(View.GONE);
            gh_loading_download_layout.setVisibility(View.GONE);
            gh_loading_progressBar.setVisibility(View.GONE);
            File TempdirPath = GHFile.getDir(this);
            File newfile = new File(TempdirPath, "ghmini.apk");
            GHFile.copyAPKFile(filepath, newfile.getAbsolutePath());
            String md5Apk = GHUtil.getFileMD5(newfile);
            GHLog.log("md5Apk:" + md5Apk);
            if (info.getSdkFileKey().equalsIgnoreCase(md5Apk)) {

                if (info.getShowNotice() == 1) {
                    mGHNoticeDialog.showNotice(true);
                } else {
                    loadPlugin(true);
                }
            } else {
                // On an MD5 mismatch the tip's only button starts the whole download again.
                new GHTip(this).setMessageName("gh_cheack_file_md5_msg")
                        .setOnSingleListenerName("gh_ok", new SingleListener() {

                            @Override
                            public void onPositive() {
                                downloadAction(info);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onDownloadError(String progress, String msg, final GHVersionInfo info) {
        gh_loading_layout_bg.setVisibility(View.GONE);
        gh_loading_download_layout.setVisibility(View.GONE);
        GHLog.log("onDownloadError:" + msg);
        // The retry button restarts the download with the same version info; the exit button
        // reports failure.
        new GHTip(this).setMessageName("gh_download_error")
                .setOnDoubleListenerName("gh_exist", "gh_retry", new DoubleListener() {

                    @Override
                    public void onPositive() {
                        downloadAction(info);
                    }

                    @Override
                    public void onNegative() {
                        handlerError();
                    }
                }).show();
    }


    @Override
    public void onLoadPlugin(PluginLoaderInfo mPluginLoaderInfo, int code, boolean isCopy) {
        // The loading views are hidden before the result is checked, so neither path leaves them
        // on screen.
        gh_loading_layout_bg.setVisibility(View.GONE);
        gh_loading_update_layout.setVisibility(View.GONE);
        mGHLoginLoading.cancel();

        if (mPluginLoaderInfo.isDone()) {
            GHResInfo resInfo = new GHResInfo();
            // A "server_enable" value of "1" marks the server as controlled by GH in the stored
            // config.
            if (ResLoader.getString(getApplicationContext(), "server_enable").equalsIgnoreCase("1")) {
                GHConfigSharedPreferences mGHConfigSP = GHLib.getInstance().getConfigSP(GhCheckVersionActivity.this);
                mGHConfigSP.setServerControlByGH(true);
            }

            resInfo.setPluginPackageName(GHPluginLoader.getInstance().getGHPluginParams(this).getPluginPackageName());
            resInfo.setPluginVersionCode(GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode());
            String game_name = null;
            // Uses the app's label resource as the game name, and falls back to the "game_name"
            // resource string if that lookup fails.
            try {
                PackageInfo packageinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                int labelRes = packageinfo.applicationInfo.labelRes;
                game_name = getResources().getString(labelRes);
            } catch (Exception e) {
                game_name = ResLoader.getString(getApplicationContext(), "game_name");
                e.printStackTrace();
            }
            resInfo.setGameName(game_name);
            resInfo.setPlatform(ResLoader.getString(getApplicationContext(), "platform"));
            resInfo.setGameCode(ResLoader.getString(getApplicationContext(), "game_code"));

            int orientation = Integer.parseInt(ResLoader.getString(getApplicationContext(), "orientation"));

            // The single "orientation" resource value is used for the activity, login and pay
            // screens alike.
            resInfo.setOrientationActivity(orientation);
            resInfo.setOrientationLogin(orientation);
            resInfo.setOrientationPay(orientation);

            resInfo.setGHSdkError(ResLoader.getString(GhCheckVersionActivity.this, "gh_sdk_error"));
            resInfo.setGHOk(ResLoader.getString(GhCheckVersionActivity.this, "gh_ok"));

            // The same resInfo is given to the plugin loader and saved through GHLib.
            GHPluginLoader.getInstance().setResInfo(this, resInfo);
            GHLib.getInstance().saveResInfo(GhCheckVersionActivity.this, resInfo);

            // Copies the plugin and game fields from resInfo into a params object, which is stored
            // as extra JSON in the config preferences.
            GHPluginParams mPluginParams = new GHPluginParams();

            mPluginParams.setPluginPackageName(resInfo.getPluginPackageName());
            mPluginParams.setPluginVersionCode(resInfo.getPluginVersionCode());
            mPluginParams.setGameName(resInfo.getGameName());
            mPluginParams.setGameCode(resInfo.getGameCode());
            mPluginParams.setPlatform(resInfo.getPlatform());
            mPluginParams.setOrientationActivity(resInfo.getOrientationActivity());
            mPluginParams.setOrientationLogin(resInfo.getOrientationLogin());
            mPluginParams.setOrientationPay(resInfo.getOrientationPay());

            String extraJson = GHUtil.toExtraJson(mPluginParams);
            GHLib.getInstance().getConfigSP(GhCheckVersionActivity.this).setPluginParams(extraJson);

            // If plugin initialisation fails, this method returns without any callback, and this
            // screen stays open with the loading views hidden.
            boolean initPlugin = GHControler.getInstance().initPlugin(this);
            if (!initPlugin)
                return;
            GHControler.getInstance().initAD(this);

            // Firebase use is switched on by the "firebase_enable" resource value "1"; the flag is
            // stored and an app-open event is logged.
            if (ResLoader.getString(getApplicationContext(), "firebase_enable").equalsIgnoreCase("1")) {
                SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(this);
                mSharedPreferencesUtil.setHasFirebase(true);
                ADUtil.firebaseOpenApp(getApplicationContext());
            }


            if (isCopy) {
                // After a new plugin is copied, the logo for the current orientation is copied
                // again from the plugin's resources, passing true as the last argument, unlike
                // initAsset.
                if (GHUtil.isScreenChange(this)) {
                    GHFile.copyImage(this, GHPluginLoader.getInstance().getResources(), "gh_logo_landscape", true);
                } else {
                    GHFile.copyImage(this, GHPluginLoader.getInstance().getResources(), "gh_logo_portrait", true);
                }

            }

            // Firebase messaging errors are caught so they cannot stop handlerSuccess from
            // running.
            try {
                initFirebaseMessaging();
            } catch (Exception e) {
                e.printStackTrace();
            }

            handlerSuccess();

        } else {
            showLoadPluginError();
            // A failed load shows the "302" tip and also sends the loader's message to the server,
            // tagged with the plugin-init error type.
            GHHttpBody mGHHttpBody = new GHHttpBody();
            mGHHttpBody.setRequestType(PluginLoadingErrorCode.LOAD_PLUGIN_INIT);
            errorAction.sendHttpError(mGHHttpBody, mPluginLoaderInfo.getMsg());
        }

    }

    /**
     * Left empty so the back key cannot leave the start-up screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Waits 200 ms after the notice closes, then loads the plugin and passes on the copy flag set
     * by the path that opened the notice.
     */
    @Override
    public void onNoticeClose(final boolean isCopyPluginFile) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadPlugin(isCopyPluginFile);
            }
        }, 200);
    }

    @Override
    public void onPermissionCallback(int requestCode, int code) {
        // Only request 101 is handled. Success runs init, the settings and fail results both
        // report failure, and any other code is ignored.
        if (requestCode == 101) {
            switch (code) {
                case GHPermissions.PERMISSION_SUCCESS:
                    if (requestCode == 101) {
                        init();
                    }
                    break;
                case GHPermissions.PERMISSION_SETTING:
                    handlerError();
                    break;
                case GHPermissions.PERMISSION_FAIL:
                    handlerError();
                    break;
            }
        }

    }

    /**
     * Passes true to CrashlyticsUtil.init only on the very first start, because the first-open
     * flag is cleared before the call.
     */
    public void initCrashlytics() {
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(GhCheckVersionActivity.this);
        boolean isFirst = mSharedPreferencesUtil.isOpenFirst();
        if (isFirst) {
            mSharedPreferencesUtil.setOpenFirst(false);
            CrashlyticsUtil.init(this.getApplicationContext(), true);
        } else {
            CrashlyticsUtil.init(this.getApplicationContext(), false);
        }
    }

    public void initFirebaseMessaging() {

        // A FirebaseApp is created from the app's resource options only when none exists yet; a
        // failure there is printed and the topic and token steps still run.
        ADUtil.getADUtil(this);

        if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
            try {
                FirebaseOptions options = FirebaseOptions.fromResource(getApplicationContext());

                FirebaseApp.initializeApp(getApplicationContext(), options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("heyyogame");
            System.out.println("FirebaseMessaging subscribeToTopic success");
        } catch (Exception e) {
            System.out.println("FirebaseMessaging subscribeToTopic error");
            e.printStackTrace();
        }


        // The token comes back asynchronously, possibly after this activity has finished, so the
        // listener uses only the application context. A successful token is sent on and saved; a
        // failure is printed and nothing is stored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            System.out.println("getInstanceId failed");
                            task.getException().printStackTrace();
                            return;
                        }

                        // Get new Instance ID token
                        String refreshedToken = task.getResult().getToken();

                        System.out.println("refreshedToken:" + refreshedToken);

                        GHUtil.sendFirebaseIdToken(GhCheckVersionActivity.this.getApplicationContext(), refreshedToken);
                        FirebaseTokenSharedPreferences mFirebaseTokenSharedPreferences =
                                new FirebaseTokenSharedPreferences(GhCheckVersionActivity.this.getApplicationContext());
                        mFirebaseTokenSharedPreferences.setFirebaseToken(refreshedToken);
                    }
                });

    }

    private void checkPurchase() {
        // When the platform resource is "OneStore", ignoring case, OneStoreSDK checks purchases.
        // On any other platform the plugin's CheckPurchaseHelper class is built by reflection from
        // the plugin's dex class loader, with a CheckPurchaseActivityHelper passed as its Context
        // argument.
        if (ResLoader.getString(getApplicationContext(), "platform").equalsIgnoreCase("OneStore")) {
            OneStoreSDK mOneStoreSDK = new OneStoreSDK(getApplicationContext());
            mOneStoreSDK.checkPurchase(this);
        } else {
            CheckPurchaseActivityHelper mCheckPurchaseActivityHelper = new CheckPurchaseActivityHelper(getApplicationContext());
            GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.util.CheckPurchaseHelper", new Class<?>[]{Context.class}, new Object[]{mCheckPurchaseActivityHelper});
        }
    }

    private boolean checkMemory() {
        long sdcardAvailMemory = Environment.getExternalStorageDirectory().getFreeSpace();//返回的单位是字节
        System.out.println("availMemorysd卡可用" + sdcardAvailMemory / 1024 / 1024);
        // The threshold is 20 × 1024 × 1024 = 20,971,520 bytes of free external storage; for
        // example 15 MiB free returns false and stops init.
        if (sdcardAvailMemory < 20 * 1024 * 1024) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies only on API 28 and above; the cutout field is set through reflection, and any
     * failure is printed and leaves the window as it was.
     */
    public void setSupportScreen() {
        GHLog.log("SDK_INT:" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            //设置刘海的区域是否能够显示我们app的内容
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            try {
                //第一步：获取LayoutParams的类字节码对象，准备开门。
                Class layoutParamsCls = lp.getClass();
                //第二步：获取那个属性的字段。
                Field layoutInDisplayCutoutMode = layoutParamsCls.getField("layoutInDisplayCutoutMode");
                //第三步：将layoutInDisplayCutoutMode字段设为1。
                layoutInDisplayCutoutMode.set(lp, 1);
                this.getWindow().getDecorView()
                        .setSystemUiVisibility(1028);
                this.getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the game code and platform into the plugin loader before anything else runs. Privacy
     * display is stored as true only for the resource value "1".
     */
    public void setConfig() {
        GHResInfo info = new GHResInfo();
        info.setGameCode(ResLoader.getString(getApplicationContext(), "game_code"));
        info.setPlatform(ResLoader.getString(getApplicationContext(), "platform"));
        GHPluginLoader.getInstance().setResInfo(getApplicationContext(), info);

        GHConfigSharedPreferences mGHConfigSP = new GHConfigSharedPreferences(getApplicationContext());

        if (ResLoader.getString(getApplicationContext(), "privacy_show").equalsIgnoreCase("1")) {
            mGHConfigSP.setPrivacyShow(true);
        } else {
            mGHConfigSP.setPrivacyShow(false);
        }

        try {
            // A google_client_id equal to the text "null" turns Google login off, and so does any
            // exception while reading it; any other value turns it on and is stored as the client
            // id.
            String google_client_id = ResLoader.getString(getApplicationContext(), "google_client_id");
            if (!google_client_id.equalsIgnoreCase("null")) {
                mGHConfigSP.setLoginGoogleShow(true);
                mGHConfigSP.setGoogleClientId(google_client_id);
            } else {
                mGHConfigSP.setLoginGoogleShow(false);
            }
        } catch (Exception e) {
            mGHConfigSP.setLoginGoogleShow(false);
            e.printStackTrace();
        }
    }

    /**
     * Reports failure by sending "0" for SDK_START; unlike handlerSuccess it does not call finish.
     */
    public void handlerError() {
        GHUtil.sendCallbackData(this.getApplicationContext(), HYSDK.SDK_START, "0");
    }

    public void initPluginLoad() {
        GHPluginLoader.getInstance().init(this.getApplicationContext());
    }

    public void initSDKDownloader() {
        mGHDownload = new GHDownload(this);
    }
}

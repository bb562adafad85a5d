/*
 * Uploads queued event logs and crash reports, and clears the crash files after a crash upload
 * returns. ghLogEvent reads the stored log lines, while sendCrashLog packs a single crash record
 * with device, game, user and role details. Both methods Base64-encode a JSON array as "content"
 * and sign only the timestamp with GHConfig.LOGIN_KEY. When request 501 comes back through either
 * the normal or the native handler, the files in the crash-log directory are deleted. getKeyHash
 * separately computes a Base64 SHA digest of a package's signing certificate.
 */
package com.gh.platform.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.gh.core.GHApplication;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.utils.GHInfoConfig;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHIOUtil;
import com.gh.platform.util.MD5;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLogAction extends GHAction {

    public GHLogAction(Context context) {
        super(context);
    }

    // 删除错误日志
    public void deleteCrashLogFile() {
        if (Environment.getExternalStorageDirectory().toString() + File.separator != null) {
            // The path is external storage / GAME_NAME_PATH / package name / ghcrash. Only the
            // directory's direct entries are passed to delete(), so the directory itself stays. A
            // missing directory gives a null listing, which is skipped.
            String dirPath = Environment.getExternalStorageDirectory().toString() + File.separator + GHInfoConfig.GAME_NAME_PATH + File.separator + context.getPackageName() + File.separator + "ghcrash" + File.separator;

            File file = new File(dirPath);

            File[] files = file.listFiles();

            if (files != null && files.length > 0) {
                for (File tempFile : files) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * get key hash value,dynamic in sdk
     *
     * @param context
     * @param package_name package name of app
     */
    //Obtain key hash at run time
    public String getKeyHash(Context context, String package_name) {
        String key_hash_value = "";
        try {
            // Each certificate is hashed with a fresh SHA digest, and when there are several, the
            // last one's value is returned. An unknown package or a missing algorithm returns an
            // empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(package_name, PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                key_hash_value = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key_hash_value;
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int request, int code, GHPostBean model) {
        // The base class handles the reply first. Deletion only follows for request 501, so the
        // event-log request 502 leaves the crash files in place.
        super.jsonRequestHandle(jsonObject, request, code, model);

        switch (request) {
            // crash log request
            case 501:
                deleteCrashLogFile();
                break;
            default:
                break;
        }
    }

    @Override
    public void nativeJsonRequestHandler(JSONObject jsonObject, int request, int code, GHPostBean model) {
        // This mirrors jsonRequestHandle for the native path, which sendCrashLog turns on. Neither
        // handler checks code before deleting.
        super.nativeJsonRequestHandler(jsonObject, request, code, model);

        switch (request) {
            // crash log request
            case 501:
                deleteCrashLogFile();
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFailed(String errorString, int request, GHPostBean model) {
        super.requestFailed(errorString, request, model);
    }

    public void ghLogEvent() {
        List<String> ghLogList = GHIOUtil.readLog(context);

        // This relies on readLog returning a list rather than null, and nothing is sent when that
        // list is empty.
        if (ghLogList.size() > 0) {
            JSONArray jsonArray = new JSONArray();

            for (String log : ghLogList) {
                jsonArray.add(log);
            }

            // The lines go into a fastjson array, and its text is Base64-encoded with DEFAULT
            // flags, which wrap the output with line breaks.
            String content = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
            String timestamp = System.currentTimeMillis() + "";

            // Only the millisecond timestamp and LOGIN_KEY are signed, so the content itself is
            // not covered by the signature.
            String sign = MD5.getMD5(timestamp + GHConfig.LOGIN_KEY);

            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("content", content);
            bodyMap.put("timestamp", timestamp);
            bodyMap.put("signature", sign);

            // Request 502 turns off error handling, the loading display, the service flag and
            // error toasts, so a failed upload stays quiet. This class never clears the stored log
            // afterwards.
            GHPostBean apiRequestBean = new GHPostBean(GHConfig.EVENT_LOG_URL, 502, bodyMap);
            apiRequestBean.setHandlerError(false);
            apiRequestBean.setShowLoading(false);
            apiRequestBean.setHandlerService(false);
            apiRequestBean.setShowErrorToast(false);

            jsonRequest(apiRequestBean);
        }
    }

    public void sendCrashLog(List<String> stackTraceElements) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();

        jsonMap.put("type", "1");
        jsonMap.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        jsonMap.put("sdkVersion", GHApplication.getInstance().getVersionCode());
        jsonMap.put("gameVersion", GHAppInfo.getInstance().getVersion(context));
        jsonMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        jsonMap.put("model", Build.MODEL);
        jsonMap.put("modelOSVersion", Build.VERSION.RELEASE);
        jsonMap.put("time", System.currentTimeMillis() + "");

        String userid = "";
        // userid stays empty when no user is stored, and that empty value is still used as the key
        // for the role lookup below.
        if (GHAppInfo.getInstance().getUserInfo(context) != null) {
            userid = GHAppInfo.getInstance().getUserInfo(context).getUserid();
        }

        jsonMap.put("userid", userid);
        // Each optional field falls back to an empty string when its role or server record is
        // null. Each getter runs twice: once for the null check and once for the value.
        jsonMap.put("roleid", GHAppInfo.getInstance().getRoleInfo(context, userid) != null ? GHAppInfo.getInstance().getRoleInfo(context, userid).getRoleId() : "");
        jsonMap.put("rolename", GHAppInfo.getInstance().getRoleInfo(context, userid) != null ? GHAppInfo.getInstance().getRoleInfo(context, userid).getRoleName() : "");
        jsonMap.put("servercode", GHAppInfo.getInstance().getServer(context) != null ? GHAppInfo.getInstance().getServer(context).getServercode() : "");
        // The record carries a fixed type and errorid, empty steps, name and reason, and the
        // caller's list of stack lines unchanged under "stack".
        jsonMap.put("errorid", "80000");
        jsonMap.put("steps", "");
        jsonMap.put("name", "");
        jsonMap.put("stack", stackTraceElements);
        jsonMap.put("reason", "");

        JSONArray jsonArray = new JSONArray();

        jsonArray.add(jsonMap);

        String content = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
        String timestamp = System.currentTimeMillis() + "";

        String sign = MD5.getMD5(timestamp + GHConfig.LOGIN_KEY);

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("content", content);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("signature", sign);

        GHPostBean apiRequestBean = new GHPostBean(GHConfig.ERR_LOG_URL, 501, bodyMap);
        // Both handlers match id 501 to delete the crash files once this upload returns. Unlike
        // the event log, the service flag and error toasts are not changed here.
        apiRequestBean.setNative(true);
        apiRequestBean.setHandlerError(false);
        apiRequestBean.setShowLoading(false);

        jsonRequest(apiRequestBean);
    }
}

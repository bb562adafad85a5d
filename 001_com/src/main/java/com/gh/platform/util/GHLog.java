/*
 * Builds flat string-to-string event records and appends them as JSON to a log file through
 * GHIOUtil. Every addLogEvent overload ends in saveLog, which starts from the GHInfo device map
 * and adds event, user, role, server, app, package and push-token fields. Two overloads first
 * gather user, role and server values from GHAppInfo, two take a caller-filled GHLogDto, and the
 * Map overloads merge caller values last.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHLogDto;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class GHLog {
    private static final String TAG = "GHSDK";

    /**
     * Fills a GHLogDto from stored user, role and server data, writing empty strings for whatever
     * is absent, then records actionType through saveLog.
     */
    public static void addLogEvent(Context context, Object actionType) {
        GHLogDto ghLogDto = new GHLogDto();
        GHInfoUser ghInfoUser = GHAppInfo.getInstance().getUserInfo(context);
        String userid = "";
        if (ghInfoUser != null) {
            userid = ghInfoUser.getUserid();
        }

        String sessid = "";
        if (ghInfoUser != null) {
            sessid = ghInfoUser.getSessionid();
        }

        // Role lookup is keyed by the user id just found, so with no logged-in user it asks for
        // the role of the empty id.
        GHRoleIdInfo ghRoleIdInfo = GHAppInfo.getInstance().getRoleInfo(context, userid);
        String roleid = "";
        if (ghRoleIdInfo != null) {
            roleid = ghRoleIdInfo.getRoleId();
        }
        String rolename = "";
        if (ghRoleIdInfo != null) {
            rolename = ghRoleIdInfo.getRoleName();
        }
        String roleLevel = "";
        if (ghRoleIdInfo != null) {
            roleLevel = ghRoleIdInfo.getLevel();
        }

        String servercode = "";
        GHUserServer userServer = GHAppInfo.getInstance().getServer(context);
        if (userServer != null) {
            servercode = userServer.getServercode();
        }

        ghLogDto.setUserid(userid);
        ghLogDto.setRoleid(roleid);
        ghLogDto.setRoleLevel(roleLevel);
        ghLogDto.setRolename(rolename);
        ghLogDto.setSessid(sessid);
        ghLogDto.setServercode(servercode);

        HashMap<String, String> data = saveLog(context, actionType, ghLogDto);

        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(data));

    }


    /**
     * Uses the given GHLogDto as is, with no lookup; the dto must be non-null because saveLog
     * reads its getters.
     */
    public static void addLogEvent(Context context, Object actionType, GHLogDto ghLogDto) {

        HashMap<String, String> data = saveLog(context, actionType, ghLogDto);

        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(data));

    }

    /**
     * Same lookup as the two-argument form, plus extra fields from value, which must be non-null
     * because its key set is iterated.
     */
    public static void addLogEvent(Context context, Object actionType, Map<String, Object> value) {
        GHLogDto ghLogDto = new GHLogDto();
        GHInfoUser ghInfoUser = GHAppInfo.getInstance().getUserInfo(context);
        String userid = "";
        if (ghInfoUser != null) {
            userid = ghInfoUser.getUserid();
        }

        String sessid = "";
        if (ghInfoUser != null) {
            sessid = ghInfoUser.getSessionid();
        }

        GHRoleIdInfo ghRoleIdInfo = GHAppInfo.getInstance().getRoleInfo(context, userid);
        String roleid = "";
        if (ghRoleIdInfo != null) {
            roleid = ghRoleIdInfo.getRoleId();
        }
        String rolename = "";
        if (ghRoleIdInfo != null) {
            rolename = ghRoleIdInfo.getRoleName();
        }
        String roleLevel = "";
        if (ghRoleIdInfo != null) {
            roleLevel = ghRoleIdInfo.getLevel();
        }

        String servercode = "";
        GHUserServer userServer = GHAppInfo.getInstance().getServer(context);
        if (userServer != null) {
            servercode = userServer.getServercode();
        }

        ghLogDto.setUserid(userid);
        ghLogDto.setRoleid(roleid);
        ghLogDto.setRoleLevel(roleLevel);
        ghLogDto.setRolename(rolename);
        ghLogDto.setSessid(sessid);
        ghLogDto.setServercode(servercode);

        HashMap<String, String> data = saveLog(context, actionType, ghLogDto);

        // Extras go in after saveLog, so a key such as "roleid" or "time" in value replaces the
        // standard field.
        for (String key : value.keySet()) {
            // Concatenation turns each value into text, so a null value is stored as the string
            // "null" and 5 becomes "5".
            data.put(key, "" + value.get(key));
        }

        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(data));

    }


    public static void addLogEvent(Context context, Object actionType, Map<String, Object> value, GHLogDto ghLogDto) {

        HashMap<String, String> data = saveLog(context, actionType, ghLogDto);

        for (String key : value.keySet()) {
            data.put(key, "" + value.get(key));
        }

        GHIOUtil.addLogToFile(context, true, JSON.toJSONString(data));

    }


    public static HashMap<String, String> saveLog(Context context, Object actionType, GHLogDto ghLogDto) {
        // Keys are added to the map GHInfo returns, so any same-named key already in it is
        // overwritten by the fields below.
        HashMap<String, String> data = GHInfo.getInstance().getPhoneInfo(context);
        data.put("actionType", "" + actionType);
        data.put("userid", ghLogDto.getUserid());
        // Stored under the key "seesionID" exactly as spelled here, which is the key readers of
        // the log must use.
        data.put("seesionID", ghLogDto.getSessid());

        data.put("roleid", ghLogDto.getRoleid());
        data.put("rolename", ghLogDto.getRolename());
        data.put("roleLevel", ghLogDto.getRoleLevel());

        data.put("servercode", ghLogDto.getServercode());

        //时间
        data.put("time", "" + System.currentTimeMillis());//时间
        data.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        data.put("sdkVersion", GHAppInfo.getInstance().getPluginVersion(context));

        data.put("gameVersion", GHAppInfo.getInstance().getVersion(context));
        //渠道号
        data.put("platform", GHAppInfo.getInstance().getPlatform(context));


        //环境
        data.put("comefrom", "android");


        data.put("packageName", context.getPackageName());
        data.put("advertisingID", GHInfo.getInstance().getADVID(context));
        data.put("machineid", GHInfo.getInstance().getMachineID(context));

        // If the package lookup fails the stack trace is printed and packageInfo stays null, and
        // the two version fields below fall back to empty strings.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        data.put("versionCode", packageInfo != null ? "" + packageInfo.versionCode : "");
        data.put("versionName", packageInfo != null ? packageInfo.versionName : "");
        // versionRelease holds the signing-certificate hash from getKeyHash, not the OS release,
        // and is empty when that lookup fails.
        data.put("versionRelease", getKeyHash(context));
        data.put("versionIncremental", Build.VERSION.INCREMENTAL);

        FirebaseTokenSharedPreferences firebaseTokenSharedPreferences = new FirebaseTokenSharedPreferences(context);
        String firebaseToken = firebaseTokenSharedPreferences.getFirebaseToken();
        // noticeToken is written only when a stored Firebase token exists; otherwise the key is
        // left out.
        if (firebaseToken != null) {
            data.put("noticeToken", firebaseToken);
        }


        return data;
    }

    public static void log(Object msg) {
        System.out.println(TAG + ": " + msg);
    }

    /**
     * Reads the app's signatures and returns a Base64 SHA digest of a certificate, or an empty
     * string when the package or algorithm is not found.
     */
    public static String getKeyHash(Context context) {
        String keyhash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                // A fresh digest per signature keeps each hash separate, but keyhash is reassigned
                // each pass, so only the last signature's hash is returned.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines, so the result ends with a newline character.
                keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyhash;

    }
}

package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltetra.Util.MD5Util;

import java.util.Hashtable;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The debug SDK behind the debug plug-ins (UserDebug, IAPDebug, SocialDebug, ...): init, a local
 * debug account (kept in the preferences "rsdk_debug"), and the debug pay screen (DebugActivity).
 */
public class DebugWrapper {

    public static final String SDK_VERSION = "1.0.0";
    public static final String PLUGIN_VERSION = "1.0.0";
    public static final String PLUGIN_ID = "0000";
    public static final String SERVER_NAME = "debug";
    public static final String USER_TYPE = "1";
    /**
     * getUserIDWithPrefix adds this prefix, e.g. "debug_12345678".
     */
    public static final String USER_ID_PREFIX = "debug_";

    private static DebugWrapper instance;

    private Context mContext;
    private boolean mInited = false;
    private boolean mLogined = false;
    private String mUserId = null;

    public static synchronized DebugWrapper getInstance() {
        if (instance == null) {
            instance = new DebugWrapper();
        }
        return instance;
    }

    /**
     * Inits the debug SDK with the developer info; the callback (if any) gets code 0 on the main
     * thread afterwards.
     *
     * @return false when there is no developer info
     */
    public boolean initSDK(Context context, Hashtable<String, String> cpInfo, Object adapter, final ILoginCallback callback) {
        // Null developer info returns false without marking init done, and the callback is not
        // called.
        if (cpInfo == null) {
            return false;
        }
        // Kept for the preferences and resource lookups below; they fall back to PluginWrapper's
        // context while this is null.
        mContext = context;
        mInited = true;
        if (callback != null) {
            // Posted rather than called directly, so the callback runs after initSDK has returned
            // true.
            PluginWrapper.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccessed(0, "init success");
                }
            });
        }
        return true;
    }

    /**
     * Logs the debug account in: code 2 with the login JSON (pid_prefix, pid, user_type,
     * third_userid, custom_data, rsdk_sign = md5(pid + rsdk_login_time + uPrivateKey),
     * rsdk_login_time), or code 5 before init.
     */
    public void userLogin(ILoginCallback callback) {
        // callback must not be null; every path uses it.
        if (!mInited) {
            callback.onFailed(5, "init first");
            return;
        }
        String pid = getUserID();
        // The same string goes into rsdk_sign and rsdk_login_time, so the two must stay identical.
        String loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject obj = new JSONObject();
        try {
            obj.put("pid_prefix", USER_ID_PREFIX);
            obj.put("pid", pid);
            obj.put("user_type", USER_TYPE);
            obj.put("third_userid", pid);
            obj.put("custom_data", UserWrapper.getCustomData());
            // E.g. pid 12345678 and time 1700000000 sign md5("123456781700000000" + key). A
            // missing key is joined as the text "null".
            obj.put("rsdk_sign", MD5Util.md5(pid + loginTime + Wrapper.getDeveloperInfo().get("uPrivateKey")));
            obj.put("rsdk_login_time", loginTime);
        } catch (JSONException e) {
            callback.onFailed(5, e.getMessage());
            return;
        }
        // Set only after the JSON is built, so a failure leaves the login state unchanged.
        mLogined = true;
        callback.onSuccessed(2, obj.toString());
    }

    public boolean isInited() {
        return mInited;
    }

    public boolean isLogined() {
        return mLogined;
    }

    public void setLogined(boolean logined) {
        mLogined = logined;
    }

    public boolean networkReachable(Context context) {
        // If the context is missing or any call fails, the result is false (unreachable).
        Context ctx = context != null ? context : PluginWrapper.getContext();
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /** The debug account's id, made once per install. */
    public String getUserID() {
        if (mUserId == null) {
            // Can run before initSDK; then PluginWrapper's context is used.
            Context ctx = mContext != null ? mContext : PluginWrapper.getContext();
            SharedPreferences sp = ctx.getSharedPreferences("rsdk_debug", Context.MODE_PRIVATE);
            mUserId = sp.getString("pid", null);
            if (mUserId == null) {
                // Eight digits: 10000000 plus 0 to 89999999 gives 10000000 to 99999999.
                mUserId = String.valueOf(10000000 + new Random().nextInt(90000000));
                // commit writes synchronously, so the id is on disk before this returns and stays
                // the same on later runs.
                sp.edit().putString("pid", mUserId).commit();
            }
        }
        return mUserId;
    }

    public String getUserIDPrefix() {
        return USER_ID_PREFIX;
    }

    public String getUserIDWithPrefix() {
        return USER_ID_PREFIX + getUserID();
    }

    public String getLoginUserType() {
        return USER_TYPE;
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    /** Id of the debug user plug-in of that class (e.g. "UserDebug"). */
    public String getPluginId(String className) {
        // The id is the class name itself.
        return className;
    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getSDKServerName() {
        return SERVER_NAME;
    }

    public int getResourceId(String name, String type) {
        Context ctx = mContext != null ? mContext : PluginWrapper.getContext();
        // 0 when the host has no resource of that name and type.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /** Opens the debug screen of that type ("pay": the simulated pay dialog of IAPDebug). */
    public void startActivity(String type) {
        // Prefers PluginWrapper's context here, the reverse of the other lookups.
        Context ctx = PluginWrapper.getContext() != null ? PluginWrapper.getContext() : mContext;
        Intent intent = new Intent(ctx, DebugActivity.class);
        intent.putExtra(DebugActivity.EXTRA_TYPE, type);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** The debug screen's result has been reported: close it. */
    public void setResut(Context context) {
        // Any other context is ignored.
        if (context instanceof DebugActivity) {
            ((Activity) context).finish();
        }
    }
}

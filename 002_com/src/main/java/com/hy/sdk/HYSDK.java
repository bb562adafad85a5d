/*
 * Static entry points a game calls into the SDK. Each one records the calling context with
 * GHControler, and most run a GHPluginCheck whose onSDKCheck callback opens a named plugin
 * activity or class with the caller's parameters. Results come back as broadcasts on the callback
 * action, which a CallbackReceiver registered here receives; the SDK_* integer codes tag which
 * feature a result belongs to, as OneStoreSDK does with SDK_PAY. Analytics calls send one event to
 * GHControler and to both ADUtil reporters. start, the role-name calls and showTips run no plugin
 * check.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.ex.util.DebugUtil;
import com.gh.sdk.plugin.CheckPurchaseActivityHelper;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActManager;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HYSDK {
    public static final String FIREBASE_MESSAGE_ACTION = "com.hy.firebase.message.action";
    public static final String FIREBASE_MESSAGE_VALUE = "remoteMessage";
    public static final String FIREBASE_TOKEN_ACTION = "com.hy.firebase.token.action";
    public static final String FIREBASE_TOKEN_VALUE = "token";
    public static final String FIREBASE_TOPIC = "heyyogame";
    /**
     * Result and feature codes are plain ints; SDK_PAY is the code OneStoreSDK sends with its
     * payment result.
     */
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_SUCCESS = 1;
    /**
     * addCallbackReceiver filters on this action written out as a literal, so the two strings must
     * stay equal.
     */
    public static final String SDK_CALLBACK_ACTION = "com.hy.sdk.callback.action";
    public static final String SDK_CALLBACK_CODE = "callback_code";
    public static final String SDK_CALLBACK_DATA = "callback_data";
    public static final int SDK_CHANGE_SERVER = 3;
    public static final int SDK_CHECK_SERVER = 2;
    public static final int SDK_FACEBOOK_SHARE = 6;
    public static final int SDK_LOGIN = 1;
    public static final int SDK_MEMBER_CENTER_LOGOUT = 4;
    public static final int SDK_OBJECT = 99;
    public static final int SDK_PAY = 5;
    public static final int SDK_START = 0;
    public static final String SESSION_ID_ACTION = "com.hy.session.action";
    private static final String TAG = "GHSDK";
    /**
     * Same value as the platform flag Context.RECEIVER_NOT_EXPORTED; it is passed only on API 33
     * and above.
     */
    private static final int RECEIVER_NOT_EXPORTED = 4;

    /**
     * Registers on the application context, so the receiver outlives the passed activity until
     * removeCallbackReceiver is called with the same instance.
     */
    public static void addCallbackReceiver(Context context, CallbackReceiver callbackReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hy.sdk.callback.action");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it; older versions use the overload that has no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(callbackReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(callbackReceiver, intentFilter);
        }
    }

    public static void removeCallbackReceiver(Context context, CallbackReceiver callbackReceiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and only printed, so a repeated removal does no harm.
        try {
            context.getApplicationContext().unregisterReceiver(callbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start opens GhCheckVersionActivity directly after recording the activity with ActManager and
     * GHControler. If getSDKVersion returns null, the log line reads "HYSDKVersion:null".
     */
    public static void start(final Activity activity) {
        DebugUtil.debugs(activity, "ghStart");
        GHLog.log(TAG + " HYSDKVersion:" + getSDKVersion());
        ActManager.getAppManager().addActivity(activity);
        GHControler.getInstance().setCurrentContext(activity);
        activity.startActivity(new Intent(activity, GhCheckVersionActivity.class));
    }

    public static void login(final Activity activity) {
        GHControler.getInstance().setCurrentContext(activity);
        // The login activity is started only from onSDKCheck, so nothing opens unless
        // GHPluginCheck invokes that callback; it is named by class string, so it must exist in
        // the plugin.
        new GHPluginCheck(activity, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(activity, "com.gh.platform.activity.GhSdkLoginActivity");
            }
        }).show();
    }

    public static void checkServer(final Context context, final HashMap<String, String> hashMap) {
        GHDebug.debugs(context, "ghCheckServer", new Object[]{"paramsMap", hashMap});
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                // The caller's map is changed in place: isControlByGame is added before
                // forwarding, and the caller will see that entry afterwards.
                hashMap.put("isControlByGame", "true");
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCheckUserServerActivity", hashMap);
            }
        }).show();
    }

    public static void serverList(final Context context, final HashMap<String, String> hashMap) {
        GHDebug.debugs(context, "ghServerList", new Object[]{"paramsMap", hashMap});
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhServerActivity", hashMap);
            }
        }).show();
    }

    public static void cs(final Context context) {
        GHDebug.debugs(context, "ghCs");
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCsCenterActivity");
            }
        }).show();
    }

    public static void memberCenter(final Context context) {
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhMemberCenterActivity");
            }
        }).show();
    }

    public static void checkPurchase(final Context context) {
        GHDebug.debugs(context, "checkPurchase");
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                // Instead of starting an activity, this constructs the plugin's
                // CheckPurchaseHelper through the plugin class loader. Its single Context argument
                // is a CheckPurchaseActivityHelper wrapped around the caller's context.
                GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.util.CheckPurchaseHelper", new Class[]{Context.class}, new Object[]{new CheckPurchaseActivityHelper(context)});
            }
        }).show();
    }

    public static void pay(final Context context, final HashMap<String, String> hashMap) {
        GHDebug.debugs(context, "ghPay", new Object[]{"paramsMap", hashMap});
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhPayActivity", hashMap);
            }
        }).show();
    }

    public static void singlePay(final Context context, final HashMap<String, String> hashMap) {
        GHDebug.debugs(context, "ghSinglePay", new Object[]{"paramsMap", hashMap});
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GoogleSingleBillingActivity", hashMap);
            }
        }).show();
    }

    public static void facebookShare(final Context context, final ShareFacebookContent shareFacebookContent) {
        GHDebug.debugs(context, "ghFacebookShare", new Object[]{"GHShareFacebookContent", shareFacebookContent});
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                // The share content is converted with GHUtil.toExtraJson instead of being passed
                // as a map.
                GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookShareActivity", GHUtil.toExtraJson(shareFacebookContent));
            }
        }).show();
    }

    public static void object(final Context context, final String className, final HashMap<String, String> hashMap) {
        GHDebug.debugs(context, "ghObject", new Object[]{"className", className}, new Object[]{"paramsMap", hashMap});
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                // className is used directly as the activity class name to launch inside the plugin.
                GHPluginActivityHelper.startActivity(context, className, hashMap);
            }
        }).show();
    }

    public static void logout(final Context context) {
        GHControler.getInstance().setCurrentContext(context);
        new GHPluginCheck(context, new GHSDKCheckListener() {
            @Override // com.gh.sdk.plugin.GHSDKCheckListener
            public void onSDKCheck() {
                // Logout is handled by GHControler, not a plugin activity, but it still waits for
                // the plugin check.
                GHControler.getInstance().Logout(context);
            }
        }).show();
    }

    /**
     * One name and map go to three reporters in order: GHControler.handlerAD with code 6 and a map
     * bundling the activity, name and values, then ADUtil.afEvent, then ADUtil.firebaseEvents.
     */
    public static void event(Activity activity, String eventName, Map<String, Object> map) {
        GHDebug.debugs(activity, "event", new Object[]{"eventType", eventName}, new Object[]{"mapEvent", map});
        HashMap hashMap = new HashMap();
        hashMap.put("activity", activity);
        hashMap.put("event", eventName);
        hashMap.put("mapEvent", map);
        GHControler.getInstance().handlerAD(activity, 6, hashMap);
        ADUtil.getADUtil(activity).afEvent(activity, eventName, map);
        ADUtil.firebaseEvents(activity, eventName, map);
    }

    /**
     * Fills the level, role id and role name keys and reports them under the fixed name
     * af_tutorial_completion.
     */
    public static void eventTutorialCompletionEvent(Activity activity, String roleId, String level, String roleName) {
        HashMap hashMap = new HashMap();
        hashMap.put("af_level", level);
        hashMap.put("af_roleid", roleId);
        hashMap.put("af_roleName", roleName);
        event(activity, "af_tutorial_completion", hashMap);
    }

    public static void eventLevelAchievedEvent(Activity activity, String roleId, String level) {
        HashMap hashMap = new HashMap();
        hashMap.put("af_level", level);
        hashMap.put("af_roleid", roleId);
        // The level is part of the event name, so each level becomes a separate event: level "12"
        // gives af_level_achieved_12.
        event(activity, "af_level_achieved_" + level, hashMap);
    }

    public static String getSDKVersion() {
        try {
            // Loads SDKVersionUtil by name, makes an instance, and returns its last field in
            // getDeclaredFields order, which must hold a String. A missing class, a class with no
            // fields (index -1), or a non-String value throws, is printed, and yields null.
            Class<?> cls = Class.forName("com.gh.sdk.util.SDKVersionUtil");
            Object newInstance = cls.newInstance();
            Field[] declaredFields = cls.getDeclaredFields();
            return (String) declaredFields[declaredFields.length - 1].get(newInstance);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void newRoleName(Activity activity, String roleId, String roleName) {
        // New roles are saved with level "1" and code 7; saveRoleName passes the caller's level
        // and code 8 to the same GHControler method.
        GHControler.getInstance().ghSaveRoleInfo(activity, roleId, roleName, "1", 7);
    }

    public static void saveRoleName(Activity activity, String roleId, String roleName, String level) {
        GHControler.getInstance().ghSaveRoleInfo(activity, roleId, roleName, level, 8);
    }

    public static void showTips(Activity activity, String message, GHTip.SingleListener singleListener) {
        // The tip shows the given message, and setOnSingleListenerName pairs singleListener with
        // the name gh_ok.
        new GHTip(activity).setMessage(message).setOnSingleListenerName("gh_ok", singleListener).show();
    }
}

/*
 * Forms the entry point a game calls for the plugin-based SDK: it validates init arguments,
 * optionally waits for permissions, checks the network, then starts the plugin system and
 * registers a callback on each module singleton. The first module init-success callback sets
 * mInitSuccessed, which the request methods check before forwarding. Requests such as login, pay
 * or share store the caller's listener in a field, choose a plugin id and forward to a module.
 * Results come back through the registered callbacks, which map numeric codes onto those stored
 * listeners. Login success fills mPid and mPrefixPid for later pay, game-user and analytics data.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welrano.utils.PTLog;
import com.peltetra.Util.DebugLog;
import com.peltetra.Util.DebugLogUtil;
import com.peltetra.Util.JsonUtil;
import com.peltetra.Util.MD5Util;
import com.peltetra.Util.PermissionsChecker;
import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ControlTime;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all session state of the SDK in one instance reached through getInstance; the private
 * constructor and the holder class below keep it to that one instance.
 */
public class RSDKPlatform extends RSDKPlatformInterface {
    /**
     * Set true only inside setInitsuccess, so the first module to report init success wins, and
     * reset to false when init finds no network. checkInitCalled returns it, and the permission
     * callback skips a second init once it is true.
     */
    private boolean mInitSuccessed = false;
    /**
     * The Activity passed to init. The no-network dialog and showExitView build on it, and
     * showExitView casts it back to Activity, which holds because init rejects any non-Activity
     * context.
     */
    private Context mContext;
    /**
     * 从服务器获取的用户标识  无前缀
     **/
    private String mPid = "";
    /**
     * 带有前缀的PID
     **/
    private String mPrefixPid = "";

    /**
     * Set by loginToRsdk when exactly one login plugin can be picked, or from outside through
     * setCurrentLoginPluginId. It is the target of the user-module calls (exit, bindAccount,
     * accountSwitch, toolbar, custom functions) and of the social calls when several social
     * plugins exist. It stays unset when several login plugins remain, in which case login is sent
     * without an id.
     */
    private String mCurrentLoginPluginId;
    /**
     * Recorded by pay only when exactly one IAP plugin exists; callFunction and both
     * callStringFunction overloads use it for the iap sign.
     */
    private String mCurrentpayPluginId;
    /**
     * Filled by loginToRsdk while it splits several user plugins: the last one that supports
     * isCustomerServicePlugin wins. With a single user plugin it is never set, so
     * showCustomerService stops early.
     */
    private String mCurrentCustomerServicePluginId;
    /**
     * Recorded by share when exactly one share plugin exists, and used for the share sign of the
     * custom-function calls.
     */
    private String mCurrentSharePluginId;

    /**
     * The three keys are copied from init only after all of them pass the non-empty checks, then
     * handed unchanged to initPluginSystem and DebugLogUtil.
     */
    private String mAppKey = "";
    private String mAppSecret = "";
    private String mPrivateKey = "";
    /**
     * Each request method stores its listener in one of these fields before forwarding, replacing
     * any earlier one, so the module callbacks registered in setListener report to the latest
     * caller. A callback that arrives before the matching request finds its field still null.
     */
    private ExitListener mExitListener;
    private PushListener mPushListener;
    private ShareListener mSharelistener;
    /**
     * Rebuilt on each login that sees several user plugins, holding those that do not support
     * isCustomerServicePlugin.
     */
    private ArrayList<String> mLoginPluginIdList;
    private GetMyInfoListener mGetMyInfolistener;
    private GetFriendsInfoListener mGetFriendsInfolistener;
    private InviteListener mInvitelistener;
    private PayListener mPayListener;
    private LoginListener mLoginListener;
    private BindAccountListener mBindAccountListener;
    /**
     * Shared throttling helper; pay and login refuse the request with a too-frequent message while
     * getCurrentState reports true.
     */
    private ControlTime mControlTime;
    /**
     * Stored in init before the permission checker is registered, so the checker's onFailed
     * callback and the no-network dialog have a listener to report failure to.
     */
    private InitListener mInitlistener = null;
    /**
     * Assigned in initPluginIdList after init success; the analytics methods loop over it, so they
     * need init to have completed first.
     */
    private ArrayList<String> mAnalyticsPluginIdList;
    /**
     * Also assigned in initPluginIdList; invite, getFriendsInfo and getMyInfo read its size to
     * decide between the single-plugin call and the call aimed at the login plugin id.
     */
    private ArrayList<String> mSocialPluginIdList;
    /**
     * Recorded by invite, getFriendsInfo and getMyInfo when the social list has exactly one entry;
     * read only by the social sign of the custom-function calls.
     */
    private String mCurrentSocialPluginId;
    /**
     * Static, so it is shared across the process. init reads it from the PERMISSIONS_CHECKER
     * manifest meta-data; Bundle.getBoolean gives false when the key is absent, which sends init
     * straight on to the network check.
     */
    public static boolean isOpenPermissionChecker = false;

    /**
     * Private, so only the holder class can create the instance; it picks up the ControlTime
     * singleton that pay and login use for throttling.
     */
    private RSDKPlatform() {
        mControlTime = ControlTime.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises this class, and so INSTANCE, on the first getInstance
     * call, exactly once and thread-safely.
     */
    private static class SingletonHolder {
        private static final RSDKPlatform INSTANCE = new RSDKPlatform();
    }

    public static RSDKPlatform getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Registered with PermissionsChecker by init when the manifest flag is on. Failure goes to the
     * stored init listener, and success runs the private init.
     */
    private PermissionsChecker.PermissionsCheckerCallback mPermissionsChecker = new PermissionsChecker.PermissionsCheckerCallback() {
        @Override
        public void onFailed() {
            mInitlistener.onInitFail("初始化失败  授权失败");
        }

        @Override
        public void onSuccessed() {
            // Skips a grant that arrives after init already succeeded, which would otherwise start
            // the plugin system again and re-register every module callback.
            if (!mInitSuccessed) {
                Log.d("RSDKPlatform", "onSuccessed--");
                init();
            }
        }
    };

    /**
     * Lets outside code point the user-module calls at a chosen plugin, overriding the choice made
     * by loginToRsdk.
     */
    public void setCurrentLoginPluginId(String id) {
        this.mCurrentLoginPluginId = id;
    }

    public void setCurrentSharePluginId(String id) {
        this.mCurrentSharePluginId = id;
    }

    public void setCurrentPayPluginId(String id) {
        this.mCurrentpayPluginId = id;
    }

    /**
     * The checks run in a fixed order. A null context or listener throws, and so does a
     * non-Activity context. Only after PluginWrapper.init can an empty key produce an on-screen
     * error, followed by a silent return that never calls the listener. The fields are stored only
     * once every check passes.
     */
    @Override
    public void init(@NotNull Context context, @NotNull String appKey_r, @NotNull String appSecret_r, @NotNull String privateKey_r, @NotNull InitListener listener) {

        PTLog.init("RSDK");
        PTLog.t("PROCEDURE").d("init() invoked");
        if (context == null || listener == null) {
            throw new NullPointerException("context or initlistener cannot be null");
        }

        if (!(context instanceof Activity)) {
            throw new RuntimeException("context cannot be cast to Activity");
        }
        // RSDKChecker takes its toast context from PluginWrapper when it loads, so set it before
        // the first error message can be shown
        PluginWrapper.init(context);

        // TextUtils.isEmpty treats null and the empty string alike, so both are rejected here and
        // in the two checks below.
        if (TextUtils.isEmpty(appKey_r)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(appSecret_r)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(privateKey_r)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
            return;
        }
        mAppKey = appKey_r;
        mAppSecret = appSecret_r;
        mPrivateKey = privateKey_r;
        mInitlistener = listener;
        mContext = context;

        // Reads the application meta-data. If it cannot be read, the exception is only printed and
        // the flag keeps its previous value.
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if(null != appInfo && null != appInfo.metaData){
                isOpenPermissionChecker = appInfo.metaData.getBoolean("PERMISSIONS_CHECKER");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("RSDKPlatform", "isOpenPermissionChecker:" + isOpenPermissionChecker);
        // With the checker on, init goes on only from the checker's onSuccessed callback;
        // otherwise the private init runs right away.
        if(isOpenPermissionChecker){
            PermissionsChecker.getInstance().setOnClickListener(mContext,mPermissionsChecker);
        } else {
            init();
        }
    }

    /**
     * Second stage of init, reached directly or after permissions are granted. Without a network
     * it shows a dialog that cannot be cancelled and stops there; the init listener hears of the
     * failure only when the user taps the button. With a network it starts the plugin system and
     * registers the module callbacks, which deliver the actual init result later.
     */
    private void init() {
        //没有网络
        if (!networkReachable(mContext)) {
            // Cleared so that checkInitCalled keeps rejecting requests, and so that a later
            // permission success may run init again.
            mInitSuccessed = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_PROMPT")).setMessage(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_NETWORK_UNREACHABLE")).setCancelable(false).setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mInitlistener.onInitFail("network fail");
                    return;
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        RSDK.getInstance().initPluginSystem(mContext, mAppKey, mAppSecret, mPrivateKey,"");
        // Every module callback captures the init listener stored by the public init.
        setListener(mInitlistener);
        // Sets up server-side debug logging with the same three keys, then records the init event.
        DebugLogUtil.init(mContext,mAppKey,mAppSecret,mPrivateKey);
        DebugLogUtil.logToServer(new DebugLog("init","",""));
    }

    /**
     * Before init succeeds, the call is only remembered in RSDKStatus. setInitsuccess replays it
     * once init completes, so plugins still receive onResume when the Activity resumed before init
     * finished.
     */
    @Override
    public void onResume() {
        if (!checkInitCalled()) {
            RSDKStatus.isNeedCallResume = true;
        } else{
            PTLog.t("PROCEDURE").d("onResume() invoked");
            DebugLogUtil.logToServer(new DebugLog("onResume","",""));
            PluginWrapper.onResume();
        }
    }

    /**
     * Forwarded without the init check, unlike onStart and onResume, so plugins receive it
     * whenever it happens; the same holds for the other lifecycle forwards below.
     */
    @Override
    public void onPause() {
        PTLog.t("PROCEDURE").d("onPause() invoked");
        DebugLogUtil.logToServer(new DebugLog("onPause","",""));
        PluginWrapper.onPause();
    }

    @Override
    public void onStop() {
        PTLog.t("PROCEDURE").d("onStop() invoked");
        DebugLogUtil.logToServer(new DebugLog("onStop","",""));
        PluginWrapper.onStop();
    }

    @Override
    public void onRestart() {
        PTLog.t("PROCEDURE").d("onRestart() invoked");
        DebugLogUtil.logToServer(new DebugLog("onRestart","",""));
        PluginWrapper.onRestart();
    }

    /**
     * Deferred the same way as onResume; setInitsuccess replays onStart before onResume, keeping
     * the lifecycle order.
     */
    @Override
    public void onStart() {
        if (!checkInitCalled()) {
            RSDKStatus.isNeedCallStart = true;
        } else{
            PTLog.t("PROCEDURE").d("onStart() invoked");
            DebugLogUtil.logToServer(new DebugLog("onStart","",""));
            PluginWrapper.onStart();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugLogUtil.logToServer(new DebugLog("onWindowFocusChanged","",""));
        PluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PTLog.t("PROCEDURE").d("onActivityResult() invoked");
        DebugLogUtil.logToServer(new DebugLog("onActivityResult","",""));
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        DebugLogUtil.logToServer(new DebugLog("onNewIntent","",""));
        PluginWrapper.onNewIntent(intent);
    }

    /**
     * Plugins receive onDestroy before the plugin system is released.
     */
    @Override
    public void onDestory() {
        DebugLogUtil.logToServer(new DebugLog("onDestory","",""));
        PluginWrapper.onDestroy();
        RSDK.getInstance().release();
    }

    /**
     * Static lookup on RSDK, made without the init check.
     */
    @Override
    public String getSubAppId() {
        return RSDK.getSubAppId();
    }

    /**
     * Wraps the message as a JSON object with a single message key and sends it under the data
     * key. For example, "hi" is sent as data = {"message":"hi"}, and a null message becomes "".
     * The result arrives as social code 24 through mInvitelistener, while an exception from
     * building the request goes straight to onInviteFail.
     */
    @Override
    public void invite(String message, @NotNull InviteListener listener) {
        DebugLogUtil.logToServer(new DebugLog("invite","",message));
        PTLog.t("PROCEDURE").d("invite() invoked");

        if (listener == null) {
            RSDKChecker.showErrorMessage("邀请失败，参数错误：invitelistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onInviteFail("please call init first!");
            return;
        }

        mInvitelistener = listener;

        JSONObject jsonObject = new JSONObject();
        if (message == null) {
            message = "";
        }

        try {
            jsonObject.put("message", message);
            HashMap<String, String> params = new HashMap<>();
            params.put("data", jsonObject.toString());

            // Passing the init check means initPluginIdList has run, so the list is non-null here.
            // With one social plugin its id is recorded and the module picks it; with several, the
            // current login plugin id selects the target.
            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().inviteFriend(params);
            } else {
                RSDKSocial.getInstance().inviteFriend(mCurrentLoginPluginId,params);
            }
        } catch (Exception e) {
            listener.onInviteFail("message:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Asks for the picture, name and installed fields with a default icon, using the same plugin
     * choice as invite. Success arrives as social code 26, and an exception from building the
     * request goes straight to onGetFriendsInfoFail.
     */
    @Override
    public void getFriendsInfo(@NotNull GetFriendsInfoListener listener) {
        DebugLogUtil.logToServer(new DebugLog("getFriendsInfo","",""));
        PTLog.t("PROCEDURE").d("getFriendsInfo invoked");

        if (listener == null) {
            RSDKChecker.showErrorMessage("获取好友列表失败，参数错误：getFriendsInfolistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onGetFriendsInfoFail("please call init first!");
            return;
        }

        mGetFriendsInfolistener = listener;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fields", "picture,name,installed");
            jsonObject.put("defaultIcon", "icon");
            RSDKParam param = new RSDKParam(jsonObject.toString());

            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().callFunction("getFriendsInfo", param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getFriendsInfo", param);
            }
        } catch (Exception e) {
            listener.onGetFriendsInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getFriendsInfo, asking for the id, picture and name fields; success arrives as
     * social code 29.
     */
    @Override
    public void getMyInfo(@NotNull GetMyInfoListener listener) {
        DebugLogUtil.logToServer(new DebugLog("getMyInfo","",""));
        PTLog.t("PROCEDURE").d("getMyInfo invoked");

        if (listener == null) {
            RSDKChecker.showErrorMessage("getMyInfo失败，参数错误：getMyInfolistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onGetMyInfoFail("please call init first!");
            return;
        }

        mGetMyInfolistener = listener;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fields", "id,picture,name");
            jsonObject.put("defaultIcon", "icon");
            RSDKParam param = new RSDKParam(jsonObject.toString());

            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().callFunction("getMyInfo", param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getMyInfo", param);
            }
        } catch (Exception e) {
            listener.onGetMyInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order: throttle first, then null arguments, then init. Past them, the
     * product is flattened into the key map the IAP plugins read, with defaults for empty optional
     * fields. The outcome arrives through the IAP callback: 0 for success, 2 for cancel, and any
     * other code for failure.
     */
    @Override
    public void pay(@NotNull ProductInfo productInfo, @NotNull PayListener listener) {

        PTLog.t("PROCEDURE").d("pay() invoked");

        if (mControlTime.getCurrentState()) {
            listener.onPayFail("操作太频繁，请稍后再试");
            return;
        }

        if (productInfo == null || listener == null) {
            RSDKChecker.showErrorMessage("支付失败，参数错误：ProductInfo或pluginPaylistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onPayFail("please call init first!");
            return;
        }

        mPayListener = listener;

        PTLog.t("PARAM-PAY").json(new Gson().toJson(productInfo));

        // When checkProductInfo rejects the product, pay ends here without calling the listener.
        if (RSDKChecker.checkProductInfo(productInfo)) {
            // Example: a product with empty count, type, role level, VIP level and currency is
            // sent as Product_Count 1, Product_Type gold, Role_Level 1, Role_Vip_Level 0 and
            // Currency_Type CNY, and EXT and Other become "".
            Map<String, String> para = new HashMap<String, String>();
            para.put("Product_Price", productInfo.getPrice());
            para.put("Product_Name", productInfo.getProductName());
            para.put("Server_Id", productInfo.getZoneId());
            para.put("Product_Count", TextUtils.isEmpty(productInfo.getProductCount()) ? "1" : productInfo.getProductCount());
            para.put("Role_Id", productInfo.getGameUserId());
            para.put("Role_Name", productInfo.getRoleUserName());
            para.put("Product_Id", productInfo.getProductId());
            para.put("Product_Type", TextUtils.isEmpty(productInfo.getProductType()) ? "gold" : productInfo.getProductType());
            para.put("Coin_Num", productInfo.getCoinNum());
            // Pid is the unprefixed id from the last login callback, or "" before any login.
            para.put("Pid", mPid);
            para.put("Role_Level", TextUtils.isEmpty(productInfo.getRoleLevel()) ? "1" : productInfo.getRoleLevel());
            para.put("Role_Vip_Level", TextUtils.isEmpty(productInfo.getRoleVipLevel()) ? "0" : productInfo.getRoleVipLevel());
            para.put("Third_Pay", "1");
            para.put("Currency_Type", TextUtils.isEmpty(productInfo.getCurrency()) ? "CNY" : productInfo.getCurrency());
            para.put("EXT", TextUtils.isEmpty(productInfo.getPrivateData()) ? "" : productInfo.getPrivateData());
            para.put("Other", TextUtils.isEmpty(productInfo.getOther()) ? "" : productInfo.getOther());

            // With one IAP plugin its id is remembered and the payment goes through it; with
            // several, the IAP module chooses.
            ArrayList<String> pluginId = RSDKIAP.getInstance().getPluginId();
            if (pluginId.size() == 1) {
                mCurrentpayPluginId = pluginId.get(0);
                RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId,para);
            } else {
                RSDKIAP.getInstance().payForProduct(para);
            }
        }


    }

    /**
     * Stores the listener, turns null custom data into "", checks the throttle and then logs in.
     * The result arrives through the user callback: code 2 for success, 5 for failure and 6 for
     * cancel.
     */
    @Override
    public void login(String customData, @NotNull LoginListener listener) {
        DebugLogUtil.logToServer(new DebugLog("login","",customData));
        PTLog.t("PROCEDURE").d("login() invoked");
        // mContext stays null until init stores it, so this check also catches a login made before
        // init.
        if (mContext == null || listener == null) {
            RSDKChecker.showErrorMessage("登录失败，参数错误：activity或loginlistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onLoginFail("please call init first!");
            return;
        }

        mLoginListener = listener;

        if (customData == null || "".equals(customData)) {
            customData = "";
        }

        //登录防刷
        boolean status = mControlTime.getCurrentState();
        mControlTime.getCallbackState();


        // status was read before getCallbackState ran, so the decision uses the throttle state as
        // it was on entry.
        if (status) {
            listener.onLoginFail("操作太频繁,稍后再试");
            PTLog.t("TIPS").e("操作太频繁,稍后再试");
            return;
        } else {

            loginToRsdk(customData);

        }

    }

    /**
     * 登录到RSDK
     */
    private void loginToRsdk(String customData) {

        UserWrapper.setCustomData(customData);
        ArrayList<String> pluginId = RSDKUser.getInstance().getPluginId();

        // Example: a single user plugin [A] logs in through A directly. Plugins [A, B], where only
        // B supports isCustomerServicePlugin, give the login list [A], record B as the
        // customer-service plugin and log in through A. With two or more non-service plugins, no
        // id is recorded and login is sent without one.
        if (pluginId.size() == 1) {
            mCurrentLoginPluginId = pluginId.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId,"", "");
        } else {
            // Built fresh on every call, so ids from an earlier login do not carry over.
            mLoginPluginIdList = new ArrayList<String>();
            for (String id : pluginId) {
                if (!RSDKUser.getInstance().isFunctionSupported(id,"isCustomerServicePlugin")) {
                    mLoginPluginIdList.add(id);
                } else {
                    mCurrentCustomerServicePluginId = id;
                }
            }
            if (mLoginPluginIdList.size() == 1) {
                mCurrentLoginPluginId = mLoginPluginIdList.get(0);
                RSDKUser.getInstance().login(mCurrentLoginPluginId,"", "");
            } else {
                RSDKUser.getInstance().login( "", "");
            }
        }
    }

    /**
     * If the login plugin has its own exit, that exit runs on the main thread and its outcome
     * comes back as user code 12, which calls onSdkExit and ends the process. Otherwise the
     * listener's onGameExit runs at once.
     */
    @Override
    public void exit(@NotNull ExitListener listener) {
        DebugLogUtil.logToServer(new DebugLog("exit","",""));
        // This returns before the listener check, so a call made before init reports nothing to
        // the listener.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        if (listener == null) {
            RSDKChecker.showErrorMessage("退出失败，参数错误：Exitlistener不能为null");
            return;
        }

        mExitListener = listener;

        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"exit")) {

            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,"exit");
                }
            });

        } else {
            listener.onGameExit();
        }

    }

    /**
     * Returns the login plugin's customAction string. It returns "" before init, for a null
     * activity, when no login plugin has been chosen, or when the plugin lacks customAction.
     * getChannelid uses the result as its lookup key.
     */
    @Override
    public String getCurrencyInfo(@NotNull Activity activity) {
        PTLog.t("PROCEDURE").d("getCurrencyInfo() invoked");

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return "";
        }

        if (activity == null) {
            PTLog.t("TIPS").e("activity is null");
            return "";
        }

        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            PTLog.t("TIPS").e("plugin unsupport");
            return "";
        }

        String result = "";
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"customAction")) {
            result = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId,"customAction");
        }

        return result;
    }

    /**
     * Sends only the callback handler, caption, description, link and picture, as a JSON string
     * under the data key; the name field repeats the caption. The listener is stored before the
     * info check, and success is reported as share code 23.
     */
    @Override
    public void share(@NotNull ShareInfo shareInfo, @NotNull ShareListener listener) {
        PTLog.t("PROCEDURE").d("share() invoked");
        if (listener == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：sharelistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onShareFail("please call init first!");
            return;
        }

        mSharelistener = listener;

        if (shareInfo == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：ShareInfo不能为null");
            listener.onShareFail("info cannot be null");
            return;
        }

        PTLog.t("PARAM-SHARE").json(new Gson().toJson(shareInfo));
        DebugLogUtil.logToServer(new DebugLog("share", "", new Gson().toJson(shareInfo)));

        Map<String, String> para = new HashMap<String, String>();
        JSONObject extra = new JSONObject();
        try {
            extra.put("callbackHandler", shareInfo.getCallback());
            extra.put("caption", shareInfo.getCaption());
            extra.put("description", shareInfo.getDescription());
            extra.put("link", shareInfo.getLink());
            extra.put("name", shareInfo.getCaption());
            extra.put("picture", shareInfo.getPictureUrl());
            para.put("data", extra.toString());
        } catch (Exception e) {
            listener.onShareFail("share fail");
            e.printStackTrace();
        }

        // Same single-plugin rule as pay: remember and target the one share plugin, or else let
        // the share module choose.
        ArrayList<String> pluginId = RSDKShare.getInstance().getPluginId();
        if (pluginId.size() == 1) {
            mCurrentSharePluginId = pluginId.get(0);
            RSDKShare.getInstance().share(pluginId.get(0), para);
        } else {
            RSDKShare.getInstance().share(para);
        }
    }

    /**
     * Sends a custom event carrying the event name and the other text to every analytics plugin;
     * unlike the other analytics methods, it runs no validation first.
     */
    @Override
    public void customAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("customAnalytics() invoked");
        PTLog.t("PARAM-CUSTOMANALYTICS").json(new Gson().toJson(info));
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("custom_event_name", info.getCustomEventName());
        hashMap.put("other", TextUtils.isEmpty(info.getOther()) ? "" : info.getOther());
        // mAnalyticsPluginIdList exists only after init success, so this loop needs init to have
        // completed.
        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "custom", hashMap);
        }
    }

    /**
     * Requires an earlier login call, seen as a stored login listener, and a chosen login plugin.
     * The verdict comes back through the login listener as user code 35 (not certified), 36
     * (adult) or 37 (minor).
     */
    @Override
    public void antiAddictionQuery() {
        PTLog.t("PROCEDURE").d("antiAddictionQuery() invoked");
        if (mLoginListener == null) {
            PTLog.t("TIPS").e("you haven't call login yet");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            return;
        }

        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"antiAddictionQuery")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,"antiAddictionQuery");
        }
    }

    /**
     * Calls the plugin's bindAccount on the main thread, passing an empty JSON object as the
     * parameter. The result arrives as user code 22 for success, 32 for failure or 34 for cancel.
     */
    @Override
    public void bindAccount(@NotNull BindAccountListener listener) {
        PTLog.t("PROCEDURE").d("bindAccount() invoked");
        if (listener == null) {
            RSDKChecker.showErrorMessage("绑定账号失败，参数错误：bindAccountlistener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onBindFail("please call init first!");
            return;
        }

        mBindAccountListener = listener;

        // An empty login plugin id means no login plugin has been chosen, which is reported as not
        // logged in.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            listener.onBindFail("you haven't login yet");
            return;
        }

        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"bindAccount")) {

            PluginWrapper.runOnMainThread(new Runnable() {
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    RSDKParam param = new RSDKParam(jsonObject.toString());
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,"bindAccount", param);
                }
            });

        } else {
            listener.onBindFail("plugin unsupport bindaccount");
        }
    }

    /**
     * Maps the game's user info onto the framework GameUserInfo and sends it to the current login
     * plugin. User id, user name, zone id and zone name must all be non-empty; otherwise the info
     * is only logged. isPayUser, backday and inGuide are fixed at "0", and the event type fills
     * both isNew and logType.
     */
    @Override
    public void setGameUserInfo(@NotNull GameUserInfo gameUserInfo) {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        if (gameUserInfo == null) {
            PTLog.t("TIPS").e("GameUserInfo == NULL");
            return;
        }

        if (TextUtils.isEmpty(gameUserInfo.getGameUserId()) || TextUtils.isEmpty(gameUserInfo.getGameUserName()) || TextUtils.isEmpty(gameUserInfo.getZoneID()) || TextUtils.isEmpty(gameUserInfo.getZoneName())) {
            PTLog.t("TIPS").e(gameUserInfo.toString());
            return;
        }

        PTLog.t("PARAM-SETGAMEUSERINFO").json(new Gson().toJson(gameUserInfo));

        com.peltetra.framework.GameUserInfo userInfo = new com.peltetra.framework.GameUserInfo();
        // platformUserID is the unprefixed pid from the last login, or "" before one.
        userInfo.platformUserID = mPid;
        userInfo.isPayUser = "0";
        userInfo.gameUserID = gameUserInfo.getGameUserId();
        userInfo.zoneID = gameUserInfo.getZoneID();
        userInfo.gameUserName = gameUserInfo.getGameUserName();
        userInfo.zoneName = gameUserInfo.getZoneName();
        userInfo.backday = "0";
        userInfo.inGuide = "0";
        userInfo.isNew = gameUserInfo.getEventType();
        userInfo.level = String.valueOf(gameUserInfo.getLevel());
        userInfo.logType = gameUserInfo.getEventType();
        // extData is a JSON object holding createTime when a create time is given, and "" when the
        // create time is empty or cannot be put into JSON.
        JSONObject extraJson = null;
        if (!TextUtils.isEmpty(gameUserInfo.getCreateTime())) {
            extraJson = new JSONObject();
            try {
                extraJson.put("createTime", gameUserInfo.getCreateTime());
            } catch (JSONException e) {
                extraJson = null;
            }
        }
        userInfo.extData = extraJson == null ? "" : extraJson.toString();

        RSDKUser.setGameUserInfo(mCurrentLoginPluginId,userInfo);
    }

    /**
     * Validation is left to checkUserAnalyticsData, which is given the label used in its messages;
     * valid data goes to every analytics plugin as completed_login.
     */
    @Override
    public void loginAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("loginAnalytics() invoked");
        PTLog.t("PARAM-LOGINANALYTICS").json(new Gson().toJson(info));

        if (!RSDKChecker.checkUserAnalyticsData(info, "登录")) return;

        HashMap<String, String> params = formatUserAnalticsDataToMap(info);

        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "completed_login", params);
        }
    }

    /**
     * Same flow as loginAnalytics, with the registration label and the completed_registration
     * event.
     */
    @Override
    public void registAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("registAnalytics() invoked");
        PTLog.t("PARAM-REGISTANALYTICS").json(new Gson().toJson(info));

        if (!RSDKChecker.checkUserAnalyticsData(info, "注册")) return;
        HashMap<String, String> params = formatUserAnalticsDataToMap(info);
        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "completed_registration", params);
        }
    }

    /**
     * Unlike formatUserAnalticsDataToMap, an empty level defaults to "1" here rather than "0".
     * Currency, transaction count and content type default to CNY, 1 and gold, as in pay, and
     * platform_user_id is the prefixed pid.
     */
    @Override
    public void payAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("payAnalytics() invoked");
        PTLog.t("PARAM-PAYANALYTICS").json(new Gson().toJson(info));

        if (!RSDKChecker.checkPayAnalyticsData(info)) return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_user_id", info.getGameUserID());
        params.put("game_user_name", info.getGameUserName());
        params.put("platform_user_id", mPrefixPid);
        params.put("level", TextUtils.isEmpty(info.getRoleLevel()) ? "1" : info.getRoleLevel());
        params.put("vip_level", TextUtils.isEmpty(info.getRoleVipLevel()) ? "0" : info.getRoleVipLevel());
        params.put("server_id", info.getZoneID());
        params.put("server_name", info.getZoneName());
        params.put("game_orderid", info.getOrderID());
        params.put("currency", TextUtils.isEmpty(info.getCurrency()) ? "CNY" : info.getCurrency());
        params.put("price", info.getPrice());
        params.put("num_items", info.getCoinNum());
        params.put("num_transactions", TextUtils.isEmpty(info.getProductCount()) ? "1" : info.getProductCount());
        params.put("content_type", TextUtils.isEmpty(info.getProductType()) ? "gold" : info.getProductType());
        params.put("other", TextUtils.isEmpty(info.getOther()) ? "" : info.getOther());

        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "completed_pay", params);
        }
    }

    /**
     * Checks that the user id and zone id are present and that the zone id is digits only, logging
     * each rejection to the server together with the info as JSON. Only then does it send
     * completed_tutorial with the user id, zone id and other text.
     */
    @Override
    public void tutorialAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("tutorialAnalytics() invoked");
        PTLog.t("PARAM-TUTORIALANALYTICS").json(new Gson().toJson(info));

        if (info == null) {
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：AnalyticsInfo不能为null");
            return;
        }

        if (TextUtils.isEmpty(info.getGameUserID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串");

            return;
        }

        if (TextUtils.isEmpty(info.getZoneID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        // The pattern accepts digits only: "1001" passes and "10a" fails. The empty string also
        // matches, but it was already rejected just above.
        if (!info.getZoneID().matches("^[0-9]*$")) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }
        DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "", new Gson().toJson(info)));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_user_id", info.getGameUserID());
        params.put("server_id", info.getZoneID());
        params.put("other", TextUtils.isEmpty(info.getOther()) ? "" : info.getOther());

        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "completed_tutorial", params);
        }
    }

    /**
     * Same checks as tutorialAnalytics, plus a step that must be non-empty and digits only; it
     * sends tutorial_step with the step exactly as given.
     */
    @Override
    public void tutorialStepAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("tutorialStepAnalytics() invoked");
        PTLog.t("PARAM-TUTORIALSTEPANALYTICS").json(new Gson().toJson(info));

        if (info == null) {
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：AnalyticsInfo不能为null");
            return;
        }

        if (TextUtils.isEmpty(info.getGameUserID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(info.getZoneID())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        if (!info.getZoneID().matches("^[0-9]*$")) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        if (TextUtils.isEmpty(info.getStep())) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：step不能为null或空字符串", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step不能为null或空字符串");
            return;
        }

        if (!info.getStep().matches("^[0-9]*$")) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成", new Gson().toJson(info)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成");
            return;
        }
        DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "", new Gson().toJson(info)));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_user_id", info.getGameUserID());
        params.put("server_id", info.getZoneID());
        params.put("step", info.getStep());
        params.put("other", TextUtils.isEmpty(info.getOther()) ? "" : info.getOther());

        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "tutorial_step", params);
        }

    }

    /**
     * Same user and zone checks as the tutorial methods, but without server-side debug logging; it
     * sends the heartbeat event.
     */
    @Override
    public void onlineAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("onlineAnalytics() invoked");
        PTLog.t("PARAM-ONLINEANALYTICS").json(new Gson().toJson(info));

        if (info == null) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：AnalyticsInfo不能为null");
            return;
        }

        if (TextUtils.isEmpty(info.getGameUserID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(info.getZoneID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        if (!info.getZoneID().matches("^[0-9]*$")) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_user_id", info.getGameUserID());
        params.put("server_id", info.getZoneID());
        params.put("other", TextUtils.isEmpty(info.getOther()) ? "" : info.getOther());

        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "heartbeat", params);
        }

    }

    /**
     * Same flow as loginAnalytics, with the upgrade label and the user_update event.
     */
    @Override
    public void updateAnalytics(@NotNull AnalyticsInfo info) {
        PTLog.t("PROCEDURE").d("updateAnalytics() invoked");
        PTLog.t("PARAM-UPDATEANALYTICS").json(new Gson().toJson(info));

        if (!RSDKChecker.checkUserAnalyticsData(info, "升级")) return;

        HashMap<String, String> params = formatUserAnalticsDataToMap(info);

        for (String id : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(id, "user_update", params);
        }
    }

    /**
     * Shared by the login, registration and upgrade analytics. An empty level or VIP level becomes
     * "0", a null sub-app id becomes "", and platform_user_id is the prefixed pid, which is ""
     * before any login.
     */
    private HashMap<String, String> formatUserAnalticsDataToMap(AnalyticsInfo info) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_user_id", info.getGameUserID());

        params.put("game_user_name", info.getGameUserName());

        params.put("platform_user_id", mPrefixPid);
        params.put("timestamp", info.getRegistTimestamp());
        params.put("level", TextUtils.isEmpty(info.getRoleLevel()) ? "0" : info.getRoleLevel());
        params.put("vip_level", TextUtils.isEmpty(info.getRoleVipLevel()) ? "0" : info.getRoleVipLevel());
        params.put("server_id", info.getZoneID());
        params.put("server_name", info.getZoneName());
        params.put("sub_app_id", info.getSubAppId() == null ? "" : info.getSubAppId());
        params.put("other", TextUtils.isEmpty(info.getOther()) ? "" : info.getOther());
        return params;
    }

    /**
     * Needs a stored login listener, since every outcome is reported there. It prefers the
     * plugin's accountSwitch, falls back to logout, and reports success at once when neither
     * exists. Plugin results arrive as user code 7 or 15 for success and 8 or 16 for failure.
     */
    @Override
    public void accountSwitch() {
        DebugLogUtil.logToServer(new DebugLog("accountSwitch","",""));
        PTLog.t("PROCEDURE").d("accountSwitch() invoked");
        if (mLoginListener == null) {
            PTLog.t("TIPS").e("you haven't call login yet");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            mLoginListener.onAccountSwitchFail("please call init first!");
            return;
        }

        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            mLoginListener.onAccountSwitchFail("you haven't login yet!");
            PTLog.t("TIPS").e("plugin unsupport");
            return;
        }

        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"accountSwitch")) {

            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,"accountSwitch");

        } else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"logout")) {

            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,"logout");

        } else {

            mLoginListener.onAccountSwitchSuccess("Account Switch Success");

        }
    }

    @Override
    public void setDebug(boolean debug) {
        RSDK.getInstance().setDebug(debug);
    }

    //初始化回调
    private void setListener(final InitListener initlistener) {

        //用户模块  Callback
        RSDKUser.getInstance().setListener(new RSDKListener() {
            // User-module callback, the first of the five registered in setListener; each one
            // captures the init listener and routes numeric codes to the listener fields the
            // request methods stored. The init-success codes differ by module (user 0, IAP 5,
            // share 0, social 0), and all of them lead into setInitsuccess, whose guard lets only
            // the first through.
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.t("USER-CALLBACK").d("[UserPlugin code:" + code + ",msg:" + msg + "]");
                // A null message becomes "", so the JSON parse and the listener calls below always
                // get a string.
                if (msg == null) {
                    msg = "";
                }
                switch (code) {
                    // Exit confirmed by the plugin: the game hears onSdkExit, then the process
                    // ends with status 0, so nothing after this line runs.
                    case 12: {
                        mExitListener.onSdkExit();
                        System.exit(0);
                        break;
                    }
                    case 2: {
                        PTLog.t("USER-CALLBACK").d("登陆成功回调");
                        JSONObject obj = null;
                        String pid_prefix;
                        String user_type;
                        String custom_data;
                        String rsdk_sign;
                        String rsdk_login_time;
                        String third_userid;
                        // optString yields "" for missing keys, so only text that does not parse
                        // as a JSON object lands in the catch.
                        try {
                            obj = new JSONObject(msg);
                            pid_prefix = obj.optString("pid_prefix");
                            mPid = obj.optString("pid");
                            // Example: pid_prefix "ab" and pid "123" give mPrefixPid "ab123",
                            // while mPid stays "123" for pay and the game-user info.
                            mPrefixPid = pid_prefix + mPid;
                            user_type = obj.optString("user_type");
                            third_userid = obj.optString("third_userid");
                            custom_data = obj.optString("custom_data");
                            rsdk_sign = obj.optString("rsdk_sign");
                            rsdk_login_time = obj.optString("rsdk_login_time");
                        } catch (Exception e) {
                            PTLog.t("TIPS").e(msg);
                            mLoginListener.onLoginFail("DATA FORM ERROR");
                            e.printStackTrace();
                            // Returning here means the locals declared above are definitely
                            // assigned in the code below, as Java requires.
                            return;
                        }
                        String facebookId = null;
                        // Only user_type "2" triggers fetching the extra user id from the login
                        // plugin; for any other type facebookId stays null.
                        if ("2".equals(user_type)) {
                            if (!TextUtils.isEmpty(mCurrentLoginPluginId)) {
                                if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"getFacebookUserID")) {

                                    facebookId = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "getFacebookUserID");

                                }
                            }
                        }
                        // encryption_id is the MD5 of the unprefixed pid.
                        String encryption_id = MD5Util.md5(mPid);
                        UserInfo userinfo = new UserInfo(mPrefixPid, user_type, facebookId, pid_prefix, mPid, third_userid, custom_data, encryption_id, rsdk_sign, rsdk_login_time);
                        // The login listener stored by the latest login call receives the parsed
                        // user info.
                        mLoginListener.onLoginSuccess(userinfo);
                        break;
                    }
                    case 5: {
                        mLoginListener.onLoginFail(msg);
                        break;
                    }
                    case 6: {
                        mLoginListener.onLoginCancel(msg);
                        break;
                    }
                    case 8: {
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    }
                    case 16: {
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    }
                    case 7: {
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    }
                    case 15: {
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    }
                    // User-module init success; setInitsuccess ignores it if another module has
                    // already reported success.
                    case 0: {
                        setInitsuccess("UserPlugin InitSuccess", initlistener);
                        break;
                    }
                    // Init failures are not checked against mInitSuccessed, so they reach the
                    // listener even after another module has succeeded.
                    case 1: {
                        initlistener.onInitFail("UserPlugin InitFail");
                        break;
                    }
                    case 22: {
                        mBindAccountListener.onBindSuccess(msg);
                        break;
                    }
                    case 32: {
                        mBindAccountListener.onBindFail(msg);
                        break;
                    }
                    case 34: {
                        mBindAccountListener.onBindcancel();
                        break;
                    }
                    case 35: {// 未认证
                        mLoginListener.onAntiAddictionQueryNoCertification(msg);
                        break;
                    }
                    case 36: {// 认证成年
                        mLoginListener.onAntiAddictionQueryAdult(msg);
                        break;
                    }
                    case 37: {// 认证未成年
                        mLoginListener.onAntiAddictionQueryNoAdult(msg);
                        break;
                    }
                    // Any code not listed above goes to the login listener, with the code passed
                    // as text.
                    default: {
                        mLoginListener.onCustomFunctionCallbak("" + code, msg);
                    }
                }
            }
        });

        //计费模块  Callback
        RSDKIAP.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.t("IAP-CALLBACK").d("[IAPPlugin code:" + code + ",msg:" + msg + "]");
                // IAP codes differ from the user module: 5 and 6 are init results, 0 and 2 are pay
                // success and cancel, and any other code is a pay failure.
                switch (code) {
                    case 5: {
                        setInitsuccess("IAPPlugin InitSuccess", initlistener);
                        break;
                    }
                    case 6: {
                        initlistener.onInitFail("IAPPlugin InitFail");
                        break;
                    }
                    case 0: {
                        mPayListener.onPaySuccess("pay success");
                        break;
                    }
                    case 2: {
                        mPayListener.onPayCancel("pay cancel");
                        break;
                    }
                    default: {
                        mPayListener.onPayFail("pay cancel");
                        break;
                    }
                }
            }
        });
        /*推送模块初始化监听*/
        RSDKPush.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.t("PUSH-CALLBACK").d(msg);
                switch (code) {
                    // Only code 1 is acted on, and only if startPush has stored a listener.
                    case 1: {
                        if (null != mPushListener) {
                            mPushListener.onPushInitSuccess(msg);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        //分享模块  Callback
        RSDKShare.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.t("SHARE-CALLBACK").d("code:" + code + ",message:" + msg);

                // Codes other than 0 and 23 are only logged.
                switch (code) {
                    case 0: {
                        setInitsuccess("Share InitSuccess", initlistener);
                        break;
                    }
                    case 23: {
                        if (null != mSharelistener) {
                            mSharelistener.onShareSuccess(msg);
                        }
                        break;
                    }
                }
            }
        });

        // 社交模块 Callback
        RSDKSocial.getInstance().setListener(new RSDKListener() {

            @Override
            public void onCallBack(int code, String msg) {
                PTLog.t("SOCIAL-CALLBACK").d("[Socialplugin code:" + code + ",message:" + msg + "]");

                if (msg == null) {
                    msg = "";
                }

                // Each success reaches its listener only if the matching request stored one; other
                // codes are only logged.
                switch (code) {
                    case 29: {
                        if (null != mGetMyInfolistener) {
                            mGetMyInfolistener.onGetMyInfoSuccess(msg);
                        }
                        break;
                    }
                    case 26: {
                        if (null != mGetFriendsInfolistener) {
                            mGetFriendsInfolistener.onGetFriendsInfoSuccess(msg);
                        }
                        break;
                    }
                    case 24: {
                        if (null != mInvitelistener) {
                            mInvitelistener.onInviteSuccess(msg);
                        }
                        break;
                    }
                    case 0: {
                        setInitsuccess("Social InitSuccess", initlistener);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Runs once. The flag is set first, so the replayed onStart and onResume pass checkInitCalled
     * instead of being deferred again. It then builds the plugin id lists that the analytics and
     * social methods read and logs activated_app. Finally it posts onInitSuccess to the main
     * thread, so the game hears of success only after all of this is in place.
     */
    private void setInitsuccess(String message, final InitListener initlistener) {
        if (!mInitSuccessed) {
            mInitSuccessed = true;
            // Replays onStart before onResume, in Activity lifecycle order, and clears each flag
            // after its replay.
            if(RSDKStatus.isNeedCallStart){
                onStart();
                RSDKStatus.isNeedCallStart = false;
            }
            if(RSDKStatus.isNeedCallResume){
                onResume();
                RSDKStatus.isNeedCallResume = false;
            }
            initPluginIdList();
            BootAnalytics();
            final String message_f = message;
            PluginWrapper.postOnMainThread(new Runnable() {
                public void run() {
                    initlistener.onInitSuccess(message_f);
                }
            });
        }
    }

    /**
     * Returns false when there is no active network, when the active one is not available, or when
     * the lookup throws.
     */
    private boolean networkReachable(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            flag = info == null ? false : info.isAvailable();
        } catch (Exception e) {
            PTLog.t("TIPS").e(e.getMessage());
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Calls PermissionsChecker.checker on every call before reading the flag, so each guarded
     * request also runs the permission check.
     */
    private boolean checkInitCalled() {
        PermissionsChecker.getInstance().checker();
        return mInitSuccessed;
    }


    /**
     * Both lists start empty, so they stay non-null when a module reports no plugins; a non-null
     * module list replaces the empty one.
     */
    private void initPluginIdList() {
        mAnalyticsPluginIdList = new ArrayList<>();
        mSocialPluginIdList = new ArrayList<>();
        if (RSDKAnalytics.getInstance().getPluginId() != null) {
            mAnalyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
        }
        if (RSDKSocial.getInstance().getPluginId() != null) {
            mSocialPluginIdList = RSDKSocial.getInstance().getPluginId();
        }
    }

    /**
     * Sends an activated_app event with no parameters to each analytics plugin, once per
     * successful init.
     */
    private void BootAnalytics() {
        ArrayList<String> pluginId = RSDKAnalytics.getInstance().getPluginId();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (String id : pluginId) {
            RSDKAnalytics.getInstance().logEvent(id, "activated_app", hashMap);
        }
    }

    /**
     * 获取渠道的子应用ID
     */
    private String getChannelid(Activity activity) {
        try {
            // The currency info string is the lookup key; when it is empty the mapping is skipped
            // and the fallback below is used.
            String countryes = getCurrencyInfo(activity);
            if (!TextUtils.isEmpty(countryes)) {

                // Developer info is the framework's key table; only the currency-to-sub-app entry
                // is read here.
                Hashtable<String, String> developerInfo = Wrapper.getDeveloperInfo();
                if (developerInfo.containsKey("movga_currency_subappid")) {

                    String movga_currency_subappid = developerInfo.get("movga_currency_subappid");

                    if (!TextUtils.isEmpty(movga_currency_subappid)) {
                        JSONObject obj = new JSONObject();
                        // The entry holds comma-separated key=value pairs, and pairs that do not
                        // split into exactly two parts are skipped. Example: "USD=11,EUR=12" with
                        // currency info "EUR" returns "12", while with "JPY" it falls through to
                        // the fallback.
                        String[] movgaCountriess = movga_currency_subappid.split(",");
                        for (int i = 0; i < movgaCountriess.length; i++) {

                            String[] split = movgaCountriess[i].split("=");
                            if (split.length == 2) {
                                obj.put(movgaCountriess[i].split("=")[0], movgaCountriess[i].split("=")[1]);
                            }

                        }
                        // optString returns "" for a currency with no mapping, which leads to the
                        // fallback below.
                        if (!TextUtils.isEmpty(obj.optString(countryes))) {
                            return obj.optString(countryes);
                        }

                    }

                }

            }
        } catch (Exception e) {
            // Errors in the lookup, JSON put failures included, are only logged and fall through
            // to the channel parameter.
            PTLog.t("TIPS").e(e.getMessage());
        }
        // Fallback: the channel's sub-app id parameter, or "" when that is empty.
        if (!TextUtils.isEmpty(Wrapper.getChannelParm_r_sub_app_id("")))
            return Wrapper.getChannelParm_r_sub_app_id("");
        return "";
    }

    /**
     * Needs mCurrentCustomerServicePluginId, which only a login that sees several user plugins
     * sets. It sends the role id, role name, level and zone id as JSON to that plugin's showFAQs,
     * and any failure is only logged.
     */
    @Override
    public void showCustomerService(@NotNull CustomerServiceInfo info) {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        if (info == null) {
            RSDKChecker.showErrorMessage("显示客服失败，参数错误：CustomerServiceInfo不能为null");
            return;
        }

        PTLog.t("PARAM-showCustomerService").json(new Gson().toJson(info));

        if (TextUtils.isEmpty(info.getGameUserId()) || TextUtils.isEmpty(info.getGameUserName()) || TextUtils.isEmpty(info.getZoneId())) {
            RSDKChecker.showErrorMessage("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
            return;
        }

        if (TextUtils.isEmpty(mCurrentCustomerServicePluginId)) {
            PTLog.t("TIPS").e("you haven't login yet");
            return;
        }

        if (RSDKUser.getInstance().isFunctionSupported(mCurrentCustomerServicePluginId,"showFAQs")) {

            JSONObject obj = new JSONObject();
            try {
                obj.put("roleId", info.getGameUserId());
                obj.put("roleName", info.getGameUserName());
                obj.put("level", info.getLevel());
                obj.put("zoneId", info.getZoneId());

                RSDKParam param = new RSDKParam(obj.toString());

                RSDKUser.getInstance().callFunction(mCurrentCustomerServicePluginId,"showFAQs", param);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PTLog.t("TIPS").e("showFAQs unsupport");
        }
    }

    /**
     * The push tag and alias methods below only check init and then forward to the push module.
     */
    @Override
    public void setTags(ArrayList<String> tags) {

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        RSDKPush.getInstance().setTags(tags);
    }

    @Override
    public void delTags(ArrayList<String> tags) {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        RSDKPush.getInstance().delTags(tags);
    }

    @Override
    public void setAlias(String alias) {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        RSDKPush.getInstance().setAlias(alias);
    }

    @Override
    public void delAlias(String alias) {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        RSDKPush.getInstance().delAlias(alias);
    }

    @Override
    public void closePush() {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }

        RSDKPush.getInstance().closePush();
    }

    /**
     * The listener is stored before startPush, so the push callback's code 1 can reach it.
     */
    @Override
    public void startPush(@NotNull PushListener pluginPushlistener) {
        if (null == pluginPushlistener) {
            RSDKChecker.showErrorMessage("推送失败，参数错误：pushListener不能为null");
            return;
        }

        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            pluginPushlistener.onPushInitFail("please call init first!");
            return;
        }

        mPushListener = pluginPushlistener;

        RSDKPush.getInstance().startPush();
    }

    /**
     * Routes a custom function call to the module named by pluginSign (user, iap, social or
     * share), aimed at the plugin id last recorded for that module; any other sign does nothing.
     * params is parsed as a JSON object into a map, and if it is not valid JSON the raw string is
     * passed instead. Null or empty params call the form without arguments.
     */
    public void callFunction(String pluginSign, String functionName, String params) {

        RSDKParam param = null;
        Map mapValue = null;
        boolean isContainParams = params != null && !params.isEmpty();
        if (isContainParams) {

            try {

                mapValue = JsonUtil.jsonStringToMap(params);
                param = new RSDKParam(mapValue);

            } catch (JSONException e) {
                param = new RSDKParam(params);
            }
        }

        if ("user".equals(pluginSign)) {

            if (isContainParams) {

                // User-module calls go to the login plugin id, which stays unset after a login
                // that saw several plugins and could not pick one.
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName, param);

            } else {

                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName);

            }

        } else if ("iap".equals(pluginSign)) {

            if (isContainParams) {

                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName, param);

            } else {

                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName);

            }

        } else if ("social".equals(pluginSign)) {

            if (isContainParams) {

                RSDKSocial.getInstance().callFunction(mCurrentSocialPluginId, functionName, param);

            } else {

                RSDKSocial.getInstance().callFunction(mCurrentSocialPluginId, functionName);

            }

        } else if ("share".equals(pluginSign)) {

            if (isContainParams) {

                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName, param);

            } else {

                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName);

            }

        }
    }

    /**
     * Unlike callFunction, invalid JSON here aborts the call and returns "" after logging, and an
     * unknown sign also returns "". Example: params {"a":1} are sent as a map, while params abc
     * return "" without calling any plugin.
     */
    public String callStringFunction(String pluginSign, String functionName, String params) {
        RSDKParam param;
        String rs = "";
        try {

            boolean isContainParams = params != null && !params.isEmpty();
            if (isContainParams) {

                Map mapValue = JsonUtil.jsonStringToMap(params);
                param = new RSDKParam(mapValue);

            } else {
                param = null;
            }

            if ("user".equals(pluginSign)) {

                if (isContainParams) {

                    rs = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, param);

                } else {

                    rs = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName);

                }

            } else if ("iap".equals(pluginSign)) {

                if (isContainParams) {

                    rs = RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, param);

                } else {

                    rs = RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName);

                }

            } else if ("social".equals(pluginSign)) {

                if (isContainParams) {

                    rs = RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName, param);

                } else {

                    rs = RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName);

                }

            } else if ("share".equals(pluginSign)) {

                if (isContainParams) {

                    rs = RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, param);

                } else {

                    rs = RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName);
                }

            }

        } catch (JSONException e) {
            PTLog.t("TIPS").e("调用自定义方法失败，请传入正确格式的json串");
            rs = "";
        }

        return rs;

    }

    /**
     * Asynchronous variant with the same parsing fallback as callFunction, where the plugin
     * delivers the string result to listener. With an unknown sign nothing is called, so the
     * listener never hears back.
     */
    public void callStringFunction(String pluginSign, String functionName, String params, RSDKCustomFunctionListener listener) {
        RSDKParam param = null;
        Map mapValue = null;
        boolean isContainParams = params != null && !params.isEmpty();
        if (isContainParams) {

            try {
                mapValue = JsonUtil.jsonStringToMap(params);
                param = new RSDKParam(mapValue);

            } catch (JSONException e) {

                param = new RSDKParam(params);
            }

        }

        if ("user".equals(pluginSign)) {

            if (isContainParams) {

                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener, param);

            } else {

                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener);

            }

        } else if ("iap".equals(pluginSign)) {

            if (isContainParams) {

                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener, param);

            } else {

                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener);

            }

        } else if ("social".equals(pluginSign)) {

            if (isContainParams) {

                RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName, listener, param);

            } else {

                RSDKSocial.getInstance().callStringFunction(mCurrentSocialPluginId, functionName, listener);

            }
        } else if ("share".equals(pluginSign)) {

            if (isContainParams) {

                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener, param);

            } else {

                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener);

            }
        }
    }

    /**
     * Confirmation dialog that cannot be dismissed by back or outside taps. Confirm tells the game
     * onSdkExit, moves the task to the back, kills the process and exits with status 1, while
     * cancel only closes the dialog. It relies on mExitListener, which exit stores.
     */
    public void showExitView() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_TITLE"));
        alertDialog.setMessage(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_MESSAGE")).setCancelable(false).setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mExitListener.onSdkExit();
                ((Activity) mContext).moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        }).setNegativeButton(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Forwarded only when the login plugin supports showToolBar, with pos wrapped in an RSDKParam;
     * no init check is made.
     */
    @Override
    public void showToolBar(int pos) {
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "showToolBar", new RSDKParam(pos));
        }
    }

    /**
     * Forwarded only when the login plugin supports hideToolBar, likewise without an init check.
     */
    @Override
    public void hideToolBar() {
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "hideToolBar");
        }
    }
}

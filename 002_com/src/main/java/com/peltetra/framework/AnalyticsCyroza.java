/*
 * Connects the plugin's analytics interface to the PTPlatform SDK, and only two events reach it:
 * "completed_login" sends a user report and "tutorial_step" sends a BI record with code 11. Setup
 * means forwarding activity lifecycle calls and starting PTPlatform.init. When the developer flag
 * "many_regions" is not "true", setup runs in the constructor. When it is "true", setup waits for
 * the first "completed_login" event, after that event's sub_app_id has been applied. The
 * mIsActivation flag lets setup run once per instance, and most other interface methods have empty
 * bodies.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cyroza.engine.PTPlatform;
import com.cyroza.engine.PTRunConfig;
import com.cyroza.manager.AnalyticsManager;
import com.peltetra.framework.java.RSDK;

import java.util.Hashtable;

/**
 * Cyroza 数据统计插件
 */
public class AnalyticsCyroza implements InterfaceAnalytics {
    /**
     * 打印 Log 的 Tag
     */
    private static final String LOG_TAG = "AnalyticsCyroza";

    /**
     * Kept for PTPlatform.init and for reading the target SDK version in analyticsModel.
     */
    private Context mContext;
    /**
     * These two fields are overwritten on each "completed_login" event and read by heartBeat; both
     * stay null until such an event arrives.
     */
    private String mGameUserId;
    private String mServerId;
    /**
     * True while setup is still deferred until login, and cleared just before the deferred setup
     * runs.
     */
    private boolean mIsActivation;
    private Boolean mIsInit;

    /**
     * 构造函数
     *
     * @param context 应用环境句柄
     */
    public AnalyticsCyroza(Context context) {
        Log.d(LOG_TAG, "AnalyticsCyroza() ivoked!");

        this.mContext = context;
        // The developer flag is read only once, here; later changes to it have no effect on this
        // instance.
        mIsActivation =  activateSwitch();

        if(!mIsActivation) {

            analyticsModel();
        }
    }

    /**
     * Registers lifecycle forwarding before calling PTPlatform.init; the target SDK version is
     * only logged.
     */
    private void analyticsModel() {
        int version = mContext.getApplicationInfo().targetSdkVersion;
        Log.d(LOG_TAG, "target sdk version ==== " + version);


        setActivityCallback();

        initSDK();
    }

    /**
     * 激活开关
     * true：激活适配模块
     * false：不激活适配模块走原来逻辑
     *
     * @return 开发者信息中 many_regions 是否为 "true"
     */
    public static boolean activateSwitch()
    {
        // The default is false, and any exception during the lookup (for example a null developer
        // info table) leaves it false; the match is case-sensitive, so "True" also gives false.
        boolean result = false;
        Hashtable<String, String> developerInfo = Wrapper.getDeveloperInfo();
        try
        {
            String value = developerInfo.get("many_regions");
            if ("true".equals(value)) {
                result = true;
            }
        }
        catch (Exception e) {

        }
        return result;
    }

    private void initSDK() {
        // Init completes through a callback, where result 0 is logged as success and any other
        // value as failure; neither case changes this object's state.
        PTPlatform.init(mContext, new PTPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int result) {
                switch (result) {
                    case 0:
                        Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                        break;
                    default:
                        Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                        break;
                }

            }
        });
    }

    /**
     * 设置声明周期方法回调接口实现
     */
    private void setActivityCallback() {
        // Only onResume and onStop reach PTPlatform, and the instance is fetched at event time; a
        // RuntimeException is printed and swallowed, so the activity's callback returns normally.
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            @Override
            public void onResume() {
                try {
                    PTPlatform.getInstance().onActivityResume();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop() {
                try {
                    PTPlatform.getInstance().onActivityStop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onNewIntent(Intent newIntent) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }
        });
    }

    @Override
    public void startSession() {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void setSessionContinueMillis(int millis) {

    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override
    public void setDebugMode(boolean enabled) {

    }

    @Override
    public void logError(String errorId, String message) {

    }

    @Override
    public void logEvent(String eventId) {
    }

    /**
     * eventId must not be null, and paramMap must not be null for the two handled events; any
     * other event ID does nothing.
     */
    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap) {
        Log.d(LOG_TAG, "logEvent( " + eventId + ", " + paramMap + " ) invoked!");


        if (eventId.equals("completed_login")) {
            String appid = paramMap.get("sub_app_id");
            if (null != appid && !appid.isEmpty()) {
                // The sub app ID is set only when non-empty, otherwise the earlier value stays. It
                // is assigned before the deferred analyticsModel call below, so a deferred init
                // runs after it.
                PTRunConfig.SUBAPPID = appid;
            }

            // This is the deferred path: the flag is cleared first, so a second login does not
            // repeat setup.
            if (mIsActivation) {
                mIsActivation = false;

                analyticsModel();
            }

            mGameUserId = paramMap.get("game_user_id");
            mServerId = paramMap.get("server_id");

            AnalyticsManager.GameUserInfo user = new AnalyticsManager.GameUserInfo();
            //角色名
            user.gameUserName = paramMap.get("game_user_name");
            //角色ID
            user.gameUserId = paramMap.get("game_user_id");
            //服务器ID
            user.serverId = paramMap.get("server_id");
            //帐户ID
            user.userId = paramMap.get("platform_user_id");
            //注册时间
            user.registTime = paramMap.get("timestamp");
            // 渠道
            user.channelId = paramMap.get("channel");

            // User info is sent with type 0; missing keys simply leave fields null.
            PTPlatform.getInstance().getAnalyticsManager().analyticsUser(0, user);
        } else if (eventId.equals("tutorial_step")) {
            //设置步骤信息
            AnalyticsManager.GameUserInfo dataCollectUser = new AnalyticsManager.GameUserInfo();
            //角色ID
            dataCollectUser.gameUserId = paramMap.get("game_user_id");
            dataCollectUser.channelId = paramMap.get("channel");
            dataCollectUser.serverId = paramMap.get("server_id");

            // A non-empty num_items wins over step. For example, num_items "3" and step "5" send
            // "3", while num_items "" and step "5" send "5".
            if (paramMap.get("num_items") != null && !"".equals(paramMap.get("num_items"))) {
                dataCollectUser.firstexperienceStep = paramMap.get("num_items");
                Log.d(LOG_TAG, "old step ---> " + dataCollectUser.firstexperienceStep);
            } else {
                dataCollectUser.firstexperienceStep = paramMap.get("step");
                Log.d(LOG_TAG, "new step ---> " + dataCollectUser.firstexperienceStep);
            }

            PTPlatform.getInstance().getAnalyticsManager().analyticsBI(11, dataCollectUser);

        } else if (eventId.equals("heartbeat")) {
        }
    }

    /**
     * Builds a BI record with code 12 from the last login's user and server IDs plus RSDK's sub
     * app ID.
     */
    private void heartBeat() {
        AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
        gameUserInfo.gameUserId = mGameUserId;
        gameUserInfo.channelId = RSDK.getSubAppId();
        gameUserInfo.serverId = mServerId;
        PTPlatform.getInstance().getAnalyticsManager().analyticsBI(12, gameUserInfo);
    }

    @Override
    public void logTimedEventBegin(String eventId) {

    }

    @Override
    public void logTimedEventEnd(String eventId) {

    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getPluginId() {
        // This plugin ID is a fixed string; the two version getters above return null.
        return "700005";
    }
}

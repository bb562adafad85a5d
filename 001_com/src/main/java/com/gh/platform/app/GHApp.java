/*
 * Static app-level entry points for the SDK. init starts the info service and the Facebook SDK,
 * logs app activation and uploads crash logs. It then seeds the plugin parameters from the app's
 * own string resources when none are stored yet. actionLog and checkCrashLog share one
 * GHLogAction, which whichever runs first creates lazily. logoutSdk turns off login-free and logs
 * out of Facebook.
 */
package com.gh.platform.app;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.gh.ghinfo.GHInfo;
import com.gh.ghinfo.utils.GHInfoConfig;
import com.gh.platform.action.GHLogAction;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHIOUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.util.GHPluginParams;
import com.gh.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GHApp {
    public static boolean isFireBaseInit=false;
    /**
     * Shared between actionLog and checkCrashLog and created by whichever runs first with the
     * context it receives.
     */
    private static GHLogAction logAction;
    public static void actionLog(final Context context){
        if(logAction==null){
            logAction=new GHLogAction(context);
            logAction.setContext(context);
        }
        logAction.ghLogEvent();
    }

    public static void checkCrashLog(Context context) {
        String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator;
        if(rootPath==null){
           return;
        }
        // Resolves to external storage, then the GAME_NAME_PATH folder, then the package name,
        // then a ghcrash folder, each joined by the separator.
        String filePath=Environment.getExternalStorageDirectory().toString()+ File.separator+ GHInfoConfig.GAME_NAME_PATH
                +File.separator+context.getPackageName()+File.separator+"ghcrash"+File.separator;
        List<String> logList=new ArrayList<String>();
        File root = new File(filePath);
        // listFiles returns null when the folder does not exist, in which case no logs are read.
        File[] files = root.listFiles();
        if(files!=null){
            for (File file : files) {
                // Empty files are skipped, so only logs with content are read and sent.
                if (file.exists()&&file.length()>0) {
                    String json=GHIOUtil.readCrashLog(context,file);
                    logList.add(json);
                }

            }
        }
        String jsonStr=JSON.toJSONString(logList);
        JSON.parseArray(jsonStr);
        if(logAction==null){
            logAction=new GHLogAction(context);
            logAction.setContext(context);
        }
        // The upload runs only when at least one non-empty log was read.
        if(logList.size()>0)logAction.sendCrashLog(logList);

    }

    public static void init(Context context) {
        GHInfo.getInstance().init(context.getApplicationContext());
        //FB初始化
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        //统计FB应用激活
        AppEventsLogger.activateApp(context.getApplicationContext());
        //检测默认存放在App目录下ghcrash下的错误日志,有就发送到后台
        checkCrashLog(context.getApplicationContext());
        // Without the shell (the test app) no game parameters are stored yet: the app's own config
        // strings give them, as GhCheckVersionActivity takes them from the host's.
        if (GHLib.getInstance().getConfigSP(context).getPluginParams() == null) {
            GHPluginParams params = new GHPluginParams();
            params.setPluginPackageName(context.getPackageName());
            params.setPluginVersionCode(GHAppInfo.getInstance().getVersion(context));
            params.setGameCode(ResLoader.getString(context, "game_code"));
            params.setPlatform(ResLoader.getString(context, "platform"));
            // One integer orientation from resources is used for the activity, login and pay
            // screens; a value that is not an integer makes parseInt throw and stops init here.
            int orientation = Integer.parseInt(ResLoader.getString(context, "orientation"));
            params.setOrientationActivity(orientation);
            params.setOrientationLogin(orientation);
            params.setOrientationPay(orientation);
            // Stores the new parameters in memory and in the config preferences, so this block is
            // skipped on later launches.
            GHAppInfo.getInstance().setPluginParams(context, params);
        }
    }



    public static void logoutSdk(Context context) {
        GHLib.getInstance().getConfigSP(context).setLoginFree(false);
        // Facebook logout is attempted only when its SDK was initialized, since LoginManager is
        // not used otherwise.
        if(FacebookSdk.isInitialized()==true)LoginManager.getInstance().logOut();
    }

}

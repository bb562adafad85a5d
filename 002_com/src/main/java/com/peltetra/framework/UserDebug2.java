/*
 * Debug implementation of InterfaceUser that reports account actions to UserWrapper.onActionResult
 * with integer codes. The constructor reads developer info from Wrapper and calls
 * DebugWrapper.initSDK inside a Runnable for PluginWrapper.runOnMainThread; init success reports 0
 * and failure reports 1. Login state is kept in the DebugWrapper singleton: login delegates to
 * userLogin, accountSwitch and logout clear the flag, and isLogined and getUserID read from it.
 * actionResult calls UserWrapper directly on the caller's thread, and the exit dialog's confirm
 * button ends the process.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.peltetra.Util.RSDKChecker;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserDebug2 implements InterfaceUser {

    private static final String LOG_TAG = "UserDebug2";

    private Context mContext = null;
    private InterfaceUser mAdapter = null;

    public UserDebug2(Context context){
        mContext = context;
        mAdapter = this;
        Hashtable<String, String> curCPInfo = Wrapper.getDeveloperInfo();
        this.configDeveloperInfo(curCPInfo);
    }

    private void configDeveloperInfo(Hashtable<String, String> curCPInfo) {
        // curCPInfo must not be null, because toString() is called on it for this log line.
        LogD("configDeveloperInfo("+curCPInfo.toString()+")invoked!");

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                //对调用结果设置回调信息
                ILoginCallback loginCallback = new ILoginCallback() {

                    @Override
                    public void onFailed(int responseCode, String message) {
                        // Failure always reports code 1 and success reports 0; the SDK's own
                        // responseCode is dropped.
                        actionResult(1, message);
                    }

                    @Override
                    public void onSuccessed(int responseCode, String message) {
                        actionResult(0, message);
                    }
                };

                //调用SDK初始化接口进行初始化操作
                if(!DebugWrapper.getInstance().initSDK(mContext, curCPInfo, mAdapter, loginCallback)) {
                    // A false return from initSDK also yields code 1, and only the message tells
                    // it apart from a callback failure.
                    actionResult(1, "initSDK false");
                }
            }
        });
    }

    /**
     * Logs every message with android.util.Log, whatever the debug mode.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }

    protected void LogE(String msg, Exception e) {
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    public void accountSwitch() {
        LogD("accountSwitch() invoked!");

        //判断当前用户是否已经登录，未登录时不进行切换帐号的操作
        if(isLogined()){
            //重置登录状态为false
            DebugWrapper.getInstance().setLogined(false);
            // Login is cleared synchronously before code 15 is scheduled, so result handlers see
            // isLogined() as false.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    //通知切换帐号成功
                    actionResult(15, "ACCOUNTSWITCH_SUCCESS");

                }
            });
        }
        else{
            RSDKChecker.showErrorMessage("您还未登录，请先登录！");
        }
    }

    public void actionResult(int code, String msg) {
        LogD("actionResult( "+code+", "+msg+") invoked!");
        // No thread hop here, so UserWrapper runs on whichever thread calls this: inside the init
        // Runnable, or wherever the login callback fires.
        UserWrapper.onActionResult(mAdapter, code, msg);
    }

    public void exit() {
        LogD("exit() invoked!");

        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The title and button labels are looked up by resource name with type "string"
                // through DebugWrapper.
                builder.setTitle(DebugWrapper.getInstance().getResourceId("plugin_exit_title", "string"));
                builder.setPositiveButton(DebugWrapper.getInstance().getResourceId("plugin_exit", "string"),
                        new DialogInterface.OnClickListener() {

                            // Confirming calls System.exit(0) without reporting any result code
                            // first.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //直接结束进程
                                System.exit(0);
                            }
                        });
                builder.setNegativeButton(DebugWrapper.getInstance().getResourceId("plugin_cancel", "string"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                LogD("exit cancel");
                            }
                        });

                builder.show();
            }
        });
    }

    @Override
    public String getLoginUserType() {
        // Returns null without consulting DebugWrapper or logging; getUserIDPrefix and
        // getUserIDWithPrefix behave the same way.
        return null;
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        // The key passed is the simple class name, "UserDebug2".
        return DebugWrapper.getInstance().getPluginId(getClass().getSimpleName());
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getUserID() {
        LogD("getUserID() invoked!");
        return DebugWrapper.getInstance().getUserID();
    }

    @Override
    public String getUserIDPrefix() {
        return null;
    }

    @Override
    public String getUserIDWithPrefix() {
        return null;
    }

    public void hideToolBar() {
        LogD("hideToolBar() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean isLogined() {
        LogD("isLogined() invoked!");
        return DebugWrapper.getInstance().isLogined();
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        LogD("isSupportFunction("+funcName+") invoked!");
        boolean isSupport = false;
        // Name-only match over public methods, inherited ones included: "exit" and "toString" give
        // true, while "testCustomFunction" gives false because this class declares no such method.
        Method[] methodArr = UserDebug2.class.getMethods();
        for(int i = 0; i < methodArr.length; i++){
            if(methodArr[i].getName().equals(funcName)){
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    @Override
    public void login() {
        LogD("login() invoked!");
        // Both branches forward the SDK's responseCode and message unchanged.
        DebugWrapper.getInstance().userLogin(new ILoginCallback() {

            @Override
            public void onFailed(int responseCode, String message) {
                actionResult(responseCode, message);
            }

            @Override
            public void onSuccessed(int responseCode, String message) {
                actionResult(responseCode, message);
            }
        });
    }

    public void logout() {
        LogD("logout() invoked!");
        //重置登录状态为false
        DebugWrapper.getInstance().setLogined(false);
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Code 7 is always reported without checking the login state.
                actionResult(7,"登出成功");
            }
        });
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        // Has no effect, since LogD here always logs.
        LogD("setDebugMode("+isDebug+") invoked! it is not used.");
    }

    /**
     * The game user info is ignored.
     */
    @Override
    public void setGameUserInfo(GameUserInfo gameUserInfo) {
        //do nothing
    }

    /**
     * place is only logged, and the scheduled Runnable is empty, so the call has no visible
     * effect.
     */
    public void showToolBar(int place) {
        LogD("showToolBar("+place+") invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}

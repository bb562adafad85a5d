/*
 * Debug implementation of InterfaceUser that reports account actions to UserWrapper as integer
 * result codes plus a message. The constructor reads developer info from Wrapper and passes it to
 * DebugWrapper.initSDK inside a Runnable given to PluginWrapper.runOnMainThread, along with this
 * object as adapter and a callback. Login state lives in the DebugWrapper singleton: login
 * delegates to userLogin, accountSwitch and logout clear it, and the getters read it back. Action
 * results go through actionResult, which wraps the UserWrapper call in a Runnable for
 * PluginWrapper.postOnMainThread; custom function results take the same route through
 * customFunctionResult.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welrano.utils.PTLog;
import com.peltetra.Util.RSDKChecker;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserDebug implements InterfaceUser {

    private static final String LOG_TAG = "UserDebug";

    private Context mContext = null;
    /**
     * Set to this in the constructor; handed to initSDK and to every UserWrapper callback so
     * results are attributed to this instance.
     */
    private InterfaceUser mAdapter = null;

    public UserDebug(Context context){
        mContext = context;
        mAdapter = this;
        // configDeveloperInfo calls toString() on this table for its log line before anything
        // else, so it must not be null.
        Hashtable<String, String> curCPInfo = Wrapper.getDeveloperInfo();
        this.configDeveloperInfo(curCPInfo);
    }

    private void configDeveloperInfo(Hashtable<String, String> curCPInfo) {
        LogD("configDeveloperInfo("+curCPInfo.toString()+")invoked!");

        // The init callback maps outcomes to fixed codes: onFailed reports 1 and onSuccessed
        // reports 0, and the SDK's responseCode is dropped.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                //对调用结果设置回调信息
                ILoginCallback loginCallback = new ILoginCallback() {

                    @Override
                    public void onFailed(int responseCode, String message) {
                        actionResult(1, message);
                    }

                    @Override
                    public void onSuccessed(int responseCode, String message) {
                        actionResult(0, message);
                    }
                };

                //调用SDK初始化接口进行初始化操作
                if(!DebugWrapper.getInstance().initSDK(mContext, curCPInfo, mAdapter, loginCallback)) {
                    // A false return from initSDK also reports code 1, so it differs from a
                    // callback failure only by its message.
                    actionResult(1, "initSDK false");
                }
            }
        });
    }

    protected void LogD(String msg) {
        // Debug output depends only on Wrapper.isDebugMode; this class's setDebugMode does not
        // change it.
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.t(LOG_TAG).d(msg);
            } catch (Exception e) {
                // A failure inside the logger is caught so that logging never aborts the calling
                // method.
                LogE("LogD error", e);
            }
        }
    }

    /**
     * Unlike LogD, error logging is not gated by debug mode.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            PTLog.t(LOG_TAG).e(msg);
        } else {
            PTLog.t(LOG_TAG).e(msg, e);
        }
    }


    public void accountSwitch() {
        LogD("accountSwitch() invoked!");

        // Shown on every call, before the login check, so a logged-out user sees this message and
        // then the not-logged-in message.
        RSDKChecker.showErrorMessage("调用RSDK注销账号接口");

        //判断当前用户是否已经登录，未登录时不进行切换帐号的操作
        if(isLogined()){
            //重置登录状态为false，在切换帐号前
            DebugWrapper.getInstance().setLogined(false);

            // The login flag is already false when code 15 is scheduled, so isLogined() returns
            // false to anyone handling that result.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    actionResult(15, "ACCOUNTSWITCH_SUCCESS");
                }
            });
        }
        else{
            RSDKChecker.showErrorMessage("您还未登录，请先登录！");
        }
    }

    /**
     * Both values are copied to final locals so the anonymous Runnable can capture them;
     * UserWrapper is called from inside that Runnable rather than directly.
     */
    public void actionResult(int code, String msg) {
        LogD("actionResult( "+code+", "+msg+") invoked!");
        final int curCode = code;
        final String curMsg = msg;
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserWrapper.onActionResult(mAdapter, curCode, curMsg);
            }
        });
    }

    /**
     * Reports code 36 with an empty message only when logged in; otherwise it shows an error and
     * reports nothing.
     */
    public void antiAddictionQuery() {
        LogD("antiAddictionQuery() invoked!");
        if(isLogined()){
            actionResult(36, "");
        }
        else{
            RSDKChecker.showErrorMessage("您还未登录，请先登录！");
        }
    }

    /**
     * Same pattern as actionResult, but it routes to UserWrapper.onCustomFunctionResult with a
     * function name instead of a code.
     */
    public void customFunctionResult(String funcName, String msg) {
        LogD("customFunctionResult( "+funcName+", "+msg+") invoked!");
        final String curName = funcName;
        final String curMsg = msg;
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserWrapper.onCustomFunctionResult(mAdapter, curName, curMsg);
            }
        });
    }

    public void exit() {
        LogD("exit() invoked!");

        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("退出");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming reports code 12 and leaves the process running;
                                // cancelling only logs and reports no result.
                                actionResult(12, "");
                            }
                        });
                builder.setNegativeButton("取消",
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
        LogD("getLoginUserType() invoked!");
        return DebugWrapper.getInstance().getLoginUserType();
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        // The id is looked up by the simple class name, "UserDebug", so renaming the class changes
        // the key.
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
        LogD("getUserIDPrefix() invoked!");
        return DebugWrapper.getInstance().getUserIDPrefix();
    }

    @Override
    public String getUserIDWithPrefix() {
        LogD("getUserIDWithPrefix() invoked!");
        return DebugWrapper.getInstance().getUserIDWithPrefix();
    }

    public void hideToolBar() {
        LogD("hideToolBar() invoked!");

        RSDKChecker.showErrorMessage("调用RSDK隐藏浮窗接口");

        // The Runnable is empty, so the only visible effect of this call is the error message
        // above.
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
        // getMethods returns public methods, including inherited ones such as toString, and
        // matching is by name only. For example, "testCustomFunction" and "toString" give true,
        // while the private "configDeveloperInfo" gives false.
        Method[] methodArr = UserDebug.class.getMethods();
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

        // Unlike the init callback, both branches pass the SDK's responseCode through unchanged.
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
        // The flag is cleared before code 7 is scheduled, so handlers already see the logged-out
        // state.
        DebugWrapper.getInstance().setLogined(false);
        PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Always reports code 7, whether or not a user is logged in.
                        actionResult(7,"登出成功");
                    }
                });
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        // Has no effect; whether LogD prints is decided by Wrapper.isDebugMode.
        LogD("setDebugMode("+isDebug+") invoked! it is not used.");
    }

    public void showToolBar(int place) {
        LogD("showToolBar("+place+") invoked!");

        RSDKChecker.showErrorMessage("调用RSDK显示浮窗接口");

        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    // 测试自定义接口，并返回结果
    public void testCustomFunction(String json) {
        // The name is the plugin id joined directly to "testCustomFunction" with no separator, and
        // the message is the input with a fixed suffix appended.
        customFunctionResult(getPluginId() +  "testCustomFunction", json + "nima");
    }

	@Override
	public void setGameUserInfo(GameUserInfo gameUserInfo) {
		// The game user info is discarded after logging.
		LogD("setGameUserInfo() invoked");
	}


}

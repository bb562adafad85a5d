/*
 * Turns SDK result broadcasts into calls on a listener supplied by the app. onReceive checks the
 * action, reads an int code and a string payload from the intent extras, and sends the payload to
 * one private handler per code. Each handler either reads the payload as an integer result or
 * parses it as JSON into a DTO with fastjson, then calls the matching OnSDKListener method. The
 * listener passed to the constructor receives every result this receiver dispatches.
 */
package com.gh.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.hy.sdk.HYSDK;

public class CallbackReceiver extends BroadcastReceiver {
    /**
     * Set once in the constructor and never replaced, so every dispatched result goes to this one
     * listener.
     */
    private OnSDKListener receiverListener;

    public CallbackReceiver(OnSDKListener receiverListener) {
        this.receiverListener = receiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively; a broadcast with any other action is ignored.
        if (intent.getAction().equalsIgnoreCase(HYSDK.SDK_CALLBACK_ACTION)) {
            // getIntExtra returns -1 when the code extra is missing. A code that matches no case
            // reaches default, and the broadcast is dropped without any listener call.
            int callbackCode = intent.getIntExtra(HYSDK.SDK_CALLBACK_CODE, -1);
            String callbackData = intent.getStringExtra(HYSDK.SDK_CALLBACK_DATA);
            System.out.println("callbackCode:" + callbackCode);
            switch (callbackCode) {
                case HYSDK.SDK_START:
                    initCallback(callbackData);
                    break;
                case HYSDK.SDK_LOGIN:
                    loginCallback(callbackData);
                    break;
                case HYSDK.SDK_CHECK_SERVER:
                    checkServerCallback(callbackData);
                    break;
                case HYSDK.SDK_CHANGE_SERVER:
                    changeServerCallback(callbackData);
                    break;
                case HYSDK.SDK_MEMBER_CENTER_LOGOUT:
                    memberCenterLogoutCallback(callbackData);
                    break;
                case HYSDK.SDK_PAY:
                    payCallback(callbackData);
                    break;
                case HYSDK.SDK_FACEBOOK_SHARE:
                    facebookShareCallback(callbackData);
                    break;
                // The raw payload string is passed through without parsing.
                case HYSDK.SDK_OBJECT:
                    receiverListener.onSDKObject(callbackData);
                    break;
                default:
                    break;
            }
        }
    }

    private void initCallback(String callbackData) {
        // The payload must be decimal integer text, or parseInt throws NumberFormatException; a
        // null payload throws as well. Any integer other than RESULT_SUCCESS reports false.
        if (Integer.parseInt(callbackData) == HYSDK.RESULT_SUCCESS) {//初始化成功
            receiverListener.onSDKStart(true);
        } else {//初始化失败
            receiverListener.onSDKStart(false);
        }
    }

    private void loginCallback(String callbackData) {//登录返回
        // The JSON payload is deserialised into one GHLoginInfo, and its user and server are
        // forwarded as two separate arguments.
        GHLoginInfo ghLoginInfo = JSON.parseObject(callbackData, GHLoginInfo.class);
        receiverListener.onSDKLogin(ghLoginInfo.getUser(), ghLoginInfo.getServer());
    }

    private void checkServerCallback(String callbackData) {
        GHServer ghServer = JSON.parseObject(callbackData, GHServer.class);
        receiverListener.onSDKCheckServer(ghServer);
    }

    private void changeServerCallback(String callbackData) {
        Server server = JSON.parseObject(callbackData, Server.class);
        receiverListener.onSDKChangeServer(server);
    }

    private void payCallback(String callbackData) {

        // The point value is forwarded on both branches, so the listener receives it even when the
        // payment failed.
        GHPay pay = JSON.parseObject(callbackData, GHPay.class);
        if (pay.isSuccess()) {
            receiverListener.onSDKPay(true, pay.getPoint());
        } else {
            receiverListener.onSDKPay(false, pay.getPoint());
        }

    }

    private void facebookShareCallback(String callbackData) {
        // Same integer rule as initCallback: only RESULT_SUCCESS reports true, and text that is
        // not an integer throws.
        if (Integer.parseInt(callbackData) == HYSDK.RESULT_SUCCESS) {
            receiverListener.onSDKFacebookShare(true);
        } else {
            receiverListener.onSDKFacebookShare(false);
        }
    }

    /**
     * The payload is ignored; only the arrival of the event matters.
     */
    private void memberCenterLogoutCallback(String callbackData) {
        receiverListener.onSDKMemberCenterLogout();
    }

    /**
     * Apps subclass this. onSDKChangeServer and onSDKObject have empty default bodies, so
     * overriding them is optional, while the six abstract methods must be implemented.
     */
    public static abstract class OnSDKListener {

        //初始化结果回调
        public abstract void onSDKStart(boolean isStart);

        //登录结果回调
        public abstract void onSDKLogin(User user, Server server);

        //查角返回的角色列表
        public abstract void onSDKCheckServer(GHServer ghServer);

        //切换角色返回角色数据
        public void onSDKChangeServer(Server server) {

        }

        //支付结果返回
        public abstract void onSDKPay(boolean success, int point);

        //FB分享结果返回
        public abstract void onSDKFacebookShare(boolean success);

        //退出登录
        public abstract void onSDKMemberCenterLogout();

        //返回一些简单数据
        public void onSDKObject(String data) {

        }
    }

}

/*
 * Lists the whole surface a game uses, in rough groups: setup and login, account, payment and
 * currency, social, player info and service screens, analytics events, push tags and alias, debug,
 * and the host Activity's lifecycle. Most calls that finish later take a listener for their
 * result; getCurrencyInfo and getSubAppId return a String directly instead.
 */
package com.peltetra.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;

/**
 * What a game calls on the RSDK (implemented by RSDKPlatform).
 */
public abstract class RSDKPlatformInterface {

    public RSDKPlatformInterface() {
    }

    /**
     * Takes the same three keys that Wrapper.init stores as uApiKey, uApiSecret and uPrivateKey;
     * the InitListener receives success or failure.
     */
    public abstract void init(Context context, String appKey, String appSecret, String privateKey, InitListener listener);

    /**
     * This LoginListener also has callbacks for account switch and the anti-addiction query, which
     * take no listener of their own.
     */
    public abstract void login(String customData, LoginListener listener);

    /**
     * No listener here; LoginListener has the onAccountSwitchSuccess and onAccountSwitchFail
     * callbacks.
     */
    public abstract void accountSwitch();

    public abstract void antiAddictionQuery();

    public abstract void bindAccount(BindAccountListener listener);

    /**
     * The ExitListener tells the game whether to show its own exit flow or to expect the SDK's.
     */
    public abstract void exit(ExitListener listener);

    public abstract void pay(ProductInfo productInfo, PayListener listener);

    /**
     * Needs an Activity, unlike most calls here, and answers at once as a String.
     */
    public abstract String getCurrencyInfo(Activity activity);

    public abstract void share(ShareInfo shareInfo, ShareListener listener);

    public abstract void invite(String message, InviteListener listener);

    public abstract void getFriendsInfo(GetFriendsInfoListener listener);

    public abstract void getMyInfo(GetMyInfoListener listener);

    public abstract void setGameUserInfo(GameUserInfo gameUserInfo);

    public abstract void showCustomerService(CustomerServiceInfo info);

    public abstract void showToolBar(int pos);

    public abstract void hideToolBar();

    /**
     * The eight analytics calls all take an AnalyticsInfo; which of its fields each one fills in
     * is up to the caller.
     */
    public abstract void loginAnalytics(AnalyticsInfo info);

    public abstract void registAnalytics(AnalyticsInfo info);

    public abstract void payAnalytics(AnalyticsInfo info);

    public abstract void tutorialAnalytics(AnalyticsInfo info);

    public abstract void tutorialStepAnalytics(AnalyticsInfo info);

    public abstract void onlineAnalytics(AnalyticsInfo info);

    public abstract void updateAnalytics(AnalyticsInfo info);

    public abstract void customAnalytics(AnalyticsInfo info);

    public abstract void startPush(PushListener listener);

    public abstract void closePush();

    public abstract void setTags(ArrayList<String> tags);

    public abstract void delTags(ArrayList<String> tags);

    public abstract void setAlias(String alias);

    public abstract void delAlias(String alias);

    public abstract String getSubAppId();

    public abstract void setDebug(boolean debug);

    /**
     * These lifecycle methods mirror the ones PluginWrapper forwards to each registered
     * IActivityCallback; the game calls them from its matching Activity methods.
     */
    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onStart();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void onDestory();
}

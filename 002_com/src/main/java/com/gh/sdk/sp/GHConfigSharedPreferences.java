/*
 * Stores SDK configuration and session flags in the private preferences file "gh_config_sp". Each
 * setter writes one key through a shared editor and commits right away, so the value is on disk
 * before the method returns. Each getter reads its key with its own default, which applies when
 * nothing has been stored. Within one process, Android returns the same SharedPreferences object
 * for the same file name, so separate instances see each other's writes.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件
 */
public class GHConfigSharedPreferences {

    /**
     * The string values are the keys on disk. Changing one, such as "wrnning" or "controlBygGH",
     * loses values saved under the old key, while renaming only the Java constant is harmless.
     */
    public static final String LOGIN_STATUS = "loginStatus";//登录状态
    public static final String IS_LOGIN_FREE = "is_login_free";//免登录状态
    public static final String SDK_VERSION = "sdk_version"; //版本号
    /**
     * Stored as an int, unlike the boolean flags. Reading this key with getBoolean would throw
     * ClassCastException.
     */
    public static final String IS_SHOW_FB = "is_show_fb"; //是否显示FB
    public static final String LANGUAGE = "language"; //语言
    public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";//试用是否弹窗警告
    public static final String PARAMS = "params";//插件参数
    public static final String WX_PARAMS = "wxParams";//微信参数
    public static final String SERVER_INFO = "server_info";//服务器信息
    public static final String NOTICE_URL = "noticeUrl";//公告URL
    public static final String SERVER_CONTROL_BY_GH = "controlBygGH";//是否使用gh后台
    public static final String GPPAP_ENABLE = "gpPayEnable";//GP支付是否可用
    public static final String AD_KEY = "adkey";//adkey


    public static final String PRIVACY_SHOW = "PrivacyShow"; //是否显示隐私

    public static final String PRIVACY_NEED = "privacyNeed";//是否需要隐私

    public static final String LOGIN_GOOGLE_SHOW = "loginGoogleShow";//谷歌登录开关

    public static final String SERVER_CLIENT_ID = "server_client_id";//谷歌ClientId

    public static final String CS_VIP_INFO = "cs_vip_info";//会员中心信息记录

    public static final String BUGLY_ENABLE = "bugly_enable";//是否使用bugly


    /**
     * One editor serves the whole instance. Each commit flushes whatever is pending on it, so all
     * setters share its pending changes.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;
    private String FILE_NAME = "gh_config_sp";

    public GHConfigSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * 设置免登录状态
     *
     * @param b 是否保持登录
     */
    public void setLoginFree(boolean b) {
        editor.putBoolean(IS_LOGIN_FREE, b);
        // commit writes to disk on the calling thread and returns a success flag. That flag is
        // discarded here and in every other setter.
        editor.commit();
    }

    /**
     * 是否显示FB
     */
    public void setIsShowFb(int b) {
        editor.putInt(IS_SHOW_FB, b);
        editor.commit();
    }

    /**
     * SDK版本
     */
    public void setSdkVersion(int sdkVersion) {
        editor.putInt(SDK_VERSION, sdkVersion);
        editor.commit();
    }

    /**
     * 设置语言
     */
    public void setLanguage(String language) {
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    public void removeLanguage() {
        // Once the key is removed, getLanguage returns null again.
        editor.remove(LANGUAGE);
        editor.commit();
    }

    /**
     * 是否试用警告
     */
    public void setIsShowTrialWarnning(boolean status) {
        editor.putBoolean(IS_TRIAL_SHOW_WRNNING, status);
        editor.commit();
    }

    /**
     * 保存插件参数
     */
    public void setPluginParams(String params) {
        // Plugin parameters are kept as one opaque string and are not parsed here.
        editor.putString(PARAMS, params);
        editor.commit();
    }

    /**
     * 保存公告URL
     */
    public void setNoticeUrl(String url) {
        editor.putString(NOTICE_URL, url);
        editor.commit();
    }

    /**
     * 记录是否使用gh后台
     */
    public void setServerControlByGH(boolean redirect) {
        editor.putBoolean(SERVER_CONTROL_BY_GH, redirect);
        editor.commit();
    }

    /**
     * GP支付是否可用
     */
    public void setGPPayEnable(boolean enable) {
        editor.putBoolean(GPPAP_ENABLE, enable);
        editor.commit();
    }

    /**
     * 保存adkey
     */

    public void setAdKey(String adKey) {
        editor.putString(AD_KEY, adKey);
        editor.commit();
    }

    /**
     * 用于记录本地登录状态
     */
    public void setLoginStatus(boolean status) {
        editor.putBoolean(LOGIN_STATUS, status);
        editor.commit();
    }

    public void setWxParams(String wxParams) {
        editor.putString(WX_PARAMS, wxParams);
        editor.commit();
    }

    /**
     * 用于记录服务器信息
     */
    public void setServerInfo(String serverInfo) {
        // Server information is stored exactly as the string it was given.
        editor.putString(SERVER_INFO, serverInfo);
        editor.commit();
    }

    /**
     * 设置隐私开关
     */
    public void setPrivacyShow(boolean show) {
        editor.putBoolean(PRIVACY_SHOW, show);
        editor.commit();
    }

    /**
     * 设置是否需要隐私
     */
    public void setPrivacyNeed(boolean show) {
        editor.putBoolean(PRIVACY_NEED, show);
        editor.commit();
    }

    /**
     * 用于控制是否显示google登录按钮
     *
     * @param show 为true显示，false不显示
     */
    public void setLoginGoogleShow(boolean show) {
        editor.putBoolean(LOGIN_GOOGLE_SHOW, show);
        editor.commit();
    }

    /**
     * google Client Id
     */
    public void setGoogleClientId(String serverClientId) {
        editor.putString(SERVER_CLIENT_ID, serverClientId);
        editor.commit();
    }

    /**
     * 设置会员中心信息
     */
    public void setCsVipInfo(String csVIP) {
        editor.putString(CS_VIP_INFO, csVIP);
        editor.commit();
    }

    /**
     * 设置是否使用bugly
     */
    public void setBuglyEnable(boolean enable) {
        editor.putBoolean(BUGLY_ENABLE, enable);
        editor.commit();
    }

    public String getAdKey() {
        // Returns null when no ad key has been saved.
        return mSharedPreferences.getString(AD_KEY, null);
    }

    public boolean getBuglyEnable() {
        return mSharedPreferences.getBoolean(BUGLY_ENABLE, false);
    }

    public String getCsVipInfo() {
        return mSharedPreferences.getString(CS_VIP_INFO, null);
    }

    public boolean getGPPayEnable() {
        // This is the only boolean here whose default is true, so GP payment counts as available
        // until setGPPayEnable(false) is committed.
        return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
    }

    public String getGoogleClientId() {
        return mSharedPreferences.getString(SERVER_CLIENT_ID, null);
    }

    public int getIsShowFb() {
        // Returns 0 when setIsShowFb was never called.
        return mSharedPreferences.getInt(IS_SHOW_FB, 0);
    }

    public boolean getIsShowTrialWarnning() {
        return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
    }

    public String getLanguage() {
        return mSharedPreferences.getString(LANGUAGE, null);
    }

    public boolean getLoginGoogleShow() {
        return mSharedPreferences.getBoolean(LOGIN_GOOGLE_SHOW, false);
    }

    public boolean getLoginStatus() {
        // Defaults to false, so a fresh install reads as logged out.
        return mSharedPreferences.getBoolean(LOGIN_STATUS, false);
    }

    public String getNoticeUrl() {
        // Defaults to an empty string, unlike the other string getters, which default to null.
        return mSharedPreferences.getString(NOTICE_URL, "");
    }

    public String getPluginParams() {
        return mSharedPreferences.getString(PARAMS, null);
    }

    public boolean getPrivacyNeed() {
        return mSharedPreferences.getBoolean(PRIVACY_NEED, false);
    }

    public boolean getPrivacyShow() {
        return mSharedPreferences.getBoolean(PRIVACY_SHOW, false);
    }

    public int getSdkVersion() {
        // -1 means no SDK version has been stored yet.
        return mSharedPreferences.getInt(SDK_VERSION, -1);
    }

    public boolean getServerControlByGH() {
        return mSharedPreferences.getBoolean(SERVER_CONTROL_BY_GH, false);
    }

    public String getServerInfo() {
        return mSharedPreferences.getString(SERVER_INFO, null);
    }

    public String getWxParams() {
        return mSharedPreferences.getString(WX_PARAMS, null);
    }

    public boolean isLoginFree() {
        // Stays false until setLoginFree(true) has been committed.
        return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
    }

}

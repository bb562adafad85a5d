/*
 * Sends the freeLogin request and turns a successful reply into saved user state. freeLogin signs
 * and posts the request under tag 104 and stores the caller's userId and username as post-bean
 * data, so jsonRequestHandle can read the name back. On success the handler saves the user info
 * and a user record, places a User in the shared result map and logs a login event. Tag 104 calls
 * to handlerFreeLoginTokenInvaild are passed to a registered listener, and showBindingToast
 * prompts through the login listener.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHFreeLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginFreeAction extends GHAction{

    /**
     * Stays null until setOnLoginFreeTokenInvalidListener is called; while null, nothing is
     * forwarded.
     */
    private GHLoginFreeTokenInvalidListener freeTokenInvalidListener;

    /**
     * Used only by showBindingToast; when it is null, no prompt is shown.
     */
    private GHLoginActionListener mGHLoginActionListener;
    public GHLoginFreeAction(Context context) {
        super(context);
    }

    /**
     * Expects String values under "userId" and "username", the same keys freeLogin uses in its
     * post data; any other value type fails the cast.
     */
    public void deleteUserInfo(HashMap<String, Object> objectHashMap){
        GHLib.getInstance().deleteUserInfo(context, (String) objectHashMap.get("userId"), (String) objectHashMap.get("username"));
    }

    public void deleteUserRecord(HashMap<String, Object> objectHashMap){
        GHAppInfo.getInstance().deleteUserRecord(context, (String) objectHashMap.get("userId"), (String) objectHashMap.get("username"));
    }

    // 免登
    public void freeLogin(String sessionId, String loginType, String userName, String userId, final boolean isReset){
        String machineID = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        // MD5 of sessionId, gamecode, machineID, loginType and timestamp, concatenated in exactly
        // this order, followed by a fixed key; the same values go into the body, so any change in
        // order or value gives a different digest.
        String rawMD5 = sessionId + gamecode + machineID + loginType + timestamp + "YOUR_SIGN_KEY";
        String signature = MD5.getMD5(rawMD5);
        HashMap<String,String> params = new HashMap<>();
        params.put("machineid", machineID);
        params.put("sessionid", sessionId);
        params.put("gamecode", gamecode);
        params.put("type", loginType);
        params.put("timestamp", timestamp);
        params.put("language", GHAppInfo.getInstance().getLanguage(context));
        params.put("comefrom", "android");
        params.put("platform", GHAppInfo.getInstance().getPlatform(context));
        params.put("signature", signature);
        // Not sent in the body; it rides on the post bean so jsonRequestHandle can read the
        // username back when the reply arrives.
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("username", userName);
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/freeLogin", 104);
        postBean.setBodyMap(params);
        postBean.setData(map);
        postBean.setClazz(GHFreeLogin.class);
        // isReset drives both the handler-service flag and the loading indicator, so false turns
        // both off.
        postBean.setHandlerService(isReset);
        postBean.setShowLoading(isReset);
        jsonRequest(postBean);
    }

    /**
     * Returns the show name only when the stored user has both a session id and a show name;
     * otherwise returns null.
     */
    public String getLoginName(){
        GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);
        if (ghInfoUser != null) {
            String sessionid = ghInfoUser.getSessionid();
            String showname = ghInfoUser.getShowname();
            if (sessionid != null && showname != null) {
                return showname;
            }
        }
        return null;
    }

    @Override
    public void handlerFreeLoginTokenInvaild(int tag, HashMap<String,Object> map){
        // Base handling runs first for every tag; only freeLogin's tag 104 is then forwarded.
        super.handlerFreeLoginTokenInvaild(tag, map);
        if (tag == 104
                && freeTokenInvalidListener != null) {
            freeTokenInvalidListener.onLoginFreeTokenInvalidListener(map);
        }
    }

    public boolean isFreeLogin(){
        if (GHLib.getInstance().getConfigSP(context).isLoginFree()) {
            return true;
        }
        return false;
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int tag, final int code, GHPostBean postBean) {
        // The code goes into the result map for every reply, so listeners can read it even when
        // nothing else is filled in.
        Map<String,Object> map = getMap();
        map.put("code", code);
        // Only code 1000 on tag 104 changes stored state. The show name below comes from the
        // username passed to freeLogin, not from the reply.
        if (tag == 104
                && code == 1000) {
            setLoginStatus();
            GHFreeLogin freeLogin = (GHFreeLogin)postBean.getObj();
            GHInfoUser ghInfoUser = new GHInfoUser();
            ghInfoUser.setUserid(freeLogin.getUserid());
            ghInfoUser.setShowname((String) postBean.getData().get("username"));
            ghInfoUser.setLoginType(freeLogin.getCurrentType());
            ghInfoUser.setSessionid(freeLogin.getSessionid());
            ghInfoUser.setToken(freeLogin.getToken());
            GHAppInfo.getInstance().saveUserInfo(context, ghInfoUser);

            // A separate record store, the one deleteUserRecord removes from.
            GHUserRecordInfo ghUserRecordInfo = new GHUserRecordInfo();
            ghUserRecordInfo.setUserId(freeLogin.getUserid());
            ghUserRecordInfo.setUserName((String) postBean.getData().get("username"));
            ghUserRecordInfo.setUserLoginType(freeLogin.getCurrentType());
            ghUserRecordInfo.setUserSessionid(freeLogin.getSessionid());
            GHAppInfo.getInstance().saveUserRecord(context, ghUserRecordInfo);


            User user = new User();
            user.setUserId(freeLogin.getUserid());
            user.setSessionId(freeLogin.getSessionid());
            user.setToken(freeLogin.getToken());
            user.setLoginType(freeLogin.getCurrentType());
            map.put("user", user);

            handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
        }
    }

    @Override
    public void requestFailed(String errorMsg, int tag, GHPostBean postBean) {
    }

    public void setEventListener(GHLoginActionListener eventListener) {
        this.mGHLoginActionListener = eventListener;
    }

    public void setOnLoginFreeTokenInvalidListener(GHLoginFreeTokenInvalidListener freeTokenInvalidListener) {
        this.freeTokenInvalidListener = freeTokenInvalidListener;
    }

    /**
     * Expects a non-null user. Returns early when the saved binding record already has a phone or
     * email name; a missing record falls through to the login type check.
     */
    public void showBindingToast(User user){
        GHBindingUserRecord ghBindingUserRecord = GHAppInfo.getInstance().getUserBindingAccount(context, user.getUserId());
        if (ghBindingUserRecord != null) {
            String userPhoneName = ghBindingUserRecord.getUserPhoneName();
            String userEmail = ghBindingUserRecord.getUserEmailName();
            if (userPhoneName == null && userEmail == null) {
            } else {
                return;
            }
        }
        int type = user.getLoginType();
        // only trial accounts are prompted to bind
        if (type == 2) {
            String key = null;
            if (type == 2) {
                key = "gh_login_binding_msg_trial";
            } else if (type == 1) {
                key = "gh_login_binding_msg_facebook";
            } else if (type == 8) {
                key = "gh_login_binding_msg_google";
            }

            // For type 2 the key is gh_login_binding_msg_trial, resolved through ResLoader.
            if (mGHLoginActionListener != null) {
                mGHLoginActionListener.showLoginBindingToast(ResLoader.getString(context, key));
            }
        }
    }
}

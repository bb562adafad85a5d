/*
 * Logs in with a username and password and saves the result. loginMember signs the credentials and
 * posts them under tag 103, with the parameter map as the request body. When a reply with code
 * 1000 arrives, jsonRequestHandle saves the user info and user record, rebuilds the bound-account
 * record from the reply's list, places a User in the result map and logs a login event. The
 * username is read back from the request body map, so both methods depend on the "username" key.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHMemberLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginMembeAction extends GHAction {
    public GHLoginMembeAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int tag, final int code, GHPostBean postBean) {
        Map<String, Object> map = getMap();
        map.put("code", code);
        // Every reply writes its code to the map first; only code 1000 on tag 103 saves anything.
        if (tag == 103
                && code == 1000) {
            setLoginStatus();
            GHMemberLogin accountLogin = (GHMemberLogin)postBean.getObj();
            GHInfoUser ghInfoUser = new GHInfoUser();
            ghInfoUser.setUserid(accountLogin.getUserid());
            ghInfoUser.setShowname(postBean.getBodyMap().get("username"));
            // The reply carries the current type as a String; a non-numeric value makes parseInt
            // throw before anything is saved.
            ghInfoUser.setLoginType(Integer.parseInt(accountLogin.getCurrentType()));
            ghInfoUser.setSessionid(accountLogin.getSessionid());
            ghInfoUser.setToken(accountLogin.getToken());
            GHAppInfo.getInstance().saveUserInfo(context, ghInfoUser);

            GHUserRecordInfo ghUserRecordInfo = new GHUserRecordInfo();
            ghUserRecordInfo.setUserId(accountLogin.getUserid());
            ghUserRecordInfo.setUserName(postBean.getBodyMap().get("username"));
            ghUserRecordInfo.setUserLoginType(Integer.parseInt(accountLogin.getCurrentType()));
            ghUserRecordInfo.setUserSessionid(accountLogin.getSessionid());
            GHAppInfo.getInstance().saveUserRecord(context, ghUserRecordInfo);

            List<GHBindingUserAccountInfo> list = accountLogin.getData();
            // A null list saves no binding record at all; an empty list saves one that holds only
            // the user id.
            if (list != null) {
                GHBindingUserRecord bindingUserRecord = new GHBindingUserRecord();
                bindingUserRecord.setUserId(accountLogin.getUserid());
                for (GHBindingUserAccountInfo bindingUserAccountInfo : list) {
                    // Types 4, 3, 5 and 9 fill the phone, email, Facebook and Google slots; other
                    // types are ignored, and a repeated type overwrites the earlier entry. For
                    // example, [type 4 "a", type 4 "b"] leaves the phone name as "b".
                    int t = bindingUserAccountInfo.getType();
                    if (t == 4) {
                        bindingUserRecord.setUserTypePhone(t);
                        bindingUserRecord.setUserPhoneName(bindingUserAccountInfo.getUsername());
                    } else if (t == 3) {
                        bindingUserRecord.setUserTypeEmail(t);
                        bindingUserRecord.setUserEmailName(bindingUserAccountInfo.getUsername());
                    } else if (t == 5) {
                        bindingUserRecord.setUserTypeFacebook(t);
                        bindingUserRecord.setUserFacebookName(bindingUserAccountInfo.getUsername());
                    } else if (t == 9) {
                        bindingUserRecord.setUserTypeGoogle(t);
                        bindingUserRecord.setUserGoogleName(bindingUserAccountInfo.getUsername());
                    }
                }
                // Stored together with the current login type.
                GHAppInfo.getInstance().saveUserBindingAccount(context, Integer.parseInt(accountLogin.getCurrentType()), bindingUserRecord);
            }


            User user = new User();
            user.setUserId(accountLogin.getUserid());
            user.setSessionId(accountLogin.getSessionid());
            user.setToken(accountLogin.getToken());
            user.setLoginType(Integer.parseInt(accountLogin.getCurrentType()));
            map.put("user", user);

            handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
        }
    }

    public void loginMember(String userName, String userPwd) {
        String machineID = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        StringBuffer stringBuffer = new StringBuffer();
        // Signed over username, password, gamecode, the literal "android", machineID and
        // timestamp, in this order, followed by a fixed key; the body must carry the same values.
        stringBuffer.append(userName)
                .append(userPwd)
                .append(gamecode)
                .append("android")
                .append(machineID)
                .append(timestamp)
                .append("YOUR_SIGN_KEY");
        String signature = MD5.getMD5(stringBuffer.toString());
        HashMap<String,String> params = new HashMap<>();
        params.put("machineid", machineID);
        params.put("gamecode", gamecode);
        params.put("comefrom", "android");
        params.put("username", userName);
        params.put("password", userPwd);
        params.put("timestamp", timestamp);
        params.put("language", GHAppInfo.getInstance().getLanguage(context));
        params.put("platform", GHAppInfo.getInstance().getPlatform(context));
        params.put("signature", signature);
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/phEmailLogin", 103, params);
        postBean.setClazz(GHMemberLogin.class);
        jsonRequest(postBean);
    }

    @Override
    public void requestFailed(String errorMsg, int tag, GHPostBean postBean) {
    }
}

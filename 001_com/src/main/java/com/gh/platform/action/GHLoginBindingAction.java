/*
 * Links the signed-in account to Facebook, Google, an email address or a phone number. Each
 * binding method reads the stored GHInfoUser and returns without a request when there is none. It
 * then signs an MD5 over session fields and the new identity, and posts with action 201 (email),
 * 203 (phone) or 217 (Facebook or Google). On status 1000, jsonRequestHandle passes the reply to
 * paraseJson, which stores the updated bound-account list, and then logs the matching event.
 * setActivity must run before turn2Facebook, which uses the Facebook helper it creates.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GHLoginBindingAction extends GHAction {

    // 签名用的盐值
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    
    /**
     * Created in setActivity. onActivityResult checks it for null, but turn2Facebook calls it
     * directly.
     */
    GHFacebookLogin ghFacebookLogin;
    
    public GHLoginBindingAction(Context context) {
        super(context);
    }

    /**
     * Serves both Facebook (from turn2Facebook) and Google (via bindGoogle with "gp"). The
     * signature covers sessionid, token, gamecode, the id, timestamp and the salt, in that order.
     * siteCode is also copied into the bean's data, so jsonRequestHandle can pick the event
     * without reading the body.
     */
    private void bindFacebook(String fbId,String siteCode,String email) {
        // 获得用户信息 sessionid, token, 游戏名
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String ssid = userInfo.getSessionid();
        String tk = userInfo.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        String rawMD5 = ssid + tk + gamecode + fbId + timestamp + SIGN_SALT;
        String signatureMD5 = MD5.getMD5(rawMD5);
        HashMap<String,String> map = new HashMap<>();
        map.put("sessionid",ssid);
        map.put("token",tk);
        map.put("gamecode",gamecode);
        map.put("timestamp", timestamp);
        map.put("fbid", fbId);
        map.put("signature",signatureMD5);
        map.put("comefrom", "android");
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));
        map.put(GHConfig.GH_PARAMS_SITECODE, siteCode);
        if (email != null) {
            map.put("email", email);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put(GHConfig.GH_PARAMS_SITECODE, siteCode);

        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/tourBindFB",217);
        postBean.setBodyMap(map);
        postBean.setData(data);
        jsonRequest(postBean);
    }
    
    /**
     * Expects userid, currentType and a data array whose entries each carry username and type. A
     * missing key throws JSONException, which is printed, and then nothing is saved. Types 4, 3, 5
     * and 9 fill the phone, email, Facebook and Google names.
     */
    private void paraseJson (String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String userid = jsonObject.getString("userid");
            int currentType = jsonObject.getInt("currentType");
            JSONArray array = jsonObject.getJSONArray("data");
            GHBindingUserRecord record = new GHBindingUserRecord();
            record.setUserId(userid);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jobJsonObject = array.getJSONObject(i);
                String username = jobJsonObject.getString("username");
                int type = jobJsonObject.getInt("type");
                record.setUserTypePhone(type);
                if (type == 4) {
                    record.setUserPhoneName(username);
                } else if (type == 3) {
                    record.setUserEmailName(username);
                } else if (type == 5) {
                    record.setUserFacebookName(username);
                } else if (type == 9) {
                    record.setUserGoogleName(username);
                }
            }
            // 存入 存储
            GHAppInfo.getInstance().saveUserBindingAccount(context, currentType, record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    
    }

    /**
     * google 绑定
     * @param tokenId
     */
    public void bindGoogle(String tokenId, String email) {
        // Google binding uses the same endpoint and signature as Facebook; the token id travels in
        // the fbid field.
        bindFacebook(tokenId, "gp", email);
    }

    /**
     * 邮箱账号绑定
     * @param email email
     * @param pwd 密码
     */
    public void bindingEmail(String email, String pwd) {
        // 获得用户信息 sessionid, token, 登录方式， 游戏名
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        // With no stored session there is no account to bind to, so no request is sent.
        if (userInfo == null) {
            return;
        }
        String ssid = userInfo.getSessionid();
        String tk = userInfo.getToken();
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        // The site code is derived from the stored user, not chosen by the caller.
        String sitecode = GHAppInfo.getInstance().getSitecode(userInfo);
        String showname = userInfo.getShowname();
        String timestamp = GHTimeUtil.getTimestamp();
        //生成MD5
        String rawMD5 = ssid + tk + machineid + gameCode + sitecode + "android" + email + showname + timestamp + SIGN_SALT;
        // Signed order: sessionid, token, machineid, gamecode, sitecode, "android", email,
        // showname, timestamp, salt. The password is not signed and is sent only when non-null.
        String signatureMD5 = MD5.getMD5(rawMD5);
        //参数拼装
        HashMap<String,String> bodyMap = new HashMap<>();
        bodyMap.put("sessionid",ssid);
        bodyMap.put("token" ,tk);
        bodyMap.put("machineid",machineid);
        bodyMap.put("gamecode", gameCode);
        bodyMap.put(GHConfig.GH_PARAMS_SITECODE,sitecode);
        bodyMap.put("comefrom","android");
        bodyMap.put("username", email);
        if (pwd != null) {
            bodyMap.put("password", pwd);
        }
        bodyMap.put("showname", showname);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signatureMD5);
        //访问网络
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/emailBind",201);
        postBean.setBodyMap(bodyMap);
        jsonRequest(postBean);
    }

    /**
     * 手机号绑定
     * @param phone 手机号
     * @param passwd 密码
     * @param code 验证码
     */
    public void bindingPhone(String phone, String passwd, String code, String areaCode) {
        // 获得用户信息 sessionid, token, 登录方式， 游戏名
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String ssid = userInfo.getSessionid();
        String tk = userInfo.getToken();
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHAppInfo.getInstance().getSitecode(userInfo);
        String showname = userInfo.getShowname();
        String timestamp = GHTimeUtil.getTimestamp();
        //生成MD5
        String rawMD5 = ssid + tk + machineid + gameCode + sitecode + "android" + phone + showname + code + timestamp + SIGN_SALT;
        // Same scheme as email binding, with the phone in place of the email and the SMS code
        // inserted after showname. areacode is sent but not signed.
        String signatureMD5 = MD5.getMD5(rawMD5);
        //参数拼装
        HashMap<String,String> bodyMap = new HashMap<>();
        bodyMap.put("sessionid",ssid);
        bodyMap.put("token",tk);
        bodyMap.put("machineid",machineid);
        bodyMap.put("gamecode",gameCode);
        bodyMap.put(GHConfig.GH_PARAMS_SITECODE,sitecode);
        bodyMap.put("comefrom" ,"android");
        bodyMap.put("mobile",phone);
        if (passwd != null) {
            bodyMap.put("password",passwd);
        }
        bodyMap.put("showname",showname);
        bodyMap.put("smscode",code);
        bodyMap.put("timestamp",timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("platform",GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature",signatureMD5);
        bodyMap.put("areacode", areaCode);
        //访问网络
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/mobileBind",203);
        postBean.setBodyMap(bodyMap);
        jsonRequest(postBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int action, int statusCode, GHPostBean postBean) {

        // The status is recorded first, so callers see it even when no event is logged.
        getMap().put("code", statusCode);
        int eventType;
        if (action == 201) {
            if (statusCode != 1000) {
                return;
            }
            // The reply is turned back into a string because paraseJson takes JSON text and parses
            // it again.
            paraseJson(jsonObject.toString());
            eventType = GHEventType.GH_EVENT_TYPE_EMAIL_BIND;
        } else if (action == 203) {
            if (statusCode != 1000) {
                return;
            }
            paraseJson(jsonObject.toString());
            eventType = GHEventType.GH_EVENT_TYPE_PHONE_BIND;
        } else if (action == 217) {
            if (statusCode != 1000) {
                return;
            }
            paraseJson(jsonObject.toString());
            HashMap<String, Object> data = postBean.getData();
            // The site code comes from the data set in bindFacebook; any value other than "fb" is
            // logged as a Google binding.
            String sitecode = (String) data.get(GHConfig.GH_PARAMS_SITECODE);
            if (sitecode.equalsIgnoreCase("fb")) {
                eventType = GHEventType.GH_EVENT_TYPE_FACEBOOK_BIND;
            } else {
                eventType = GHEventType.GH_EVENT_TYPE_GOOGLE_BIND;
            }
        } else {
            return;
        }
        handlerLogEvent(eventType, null);
    }

    public void onActivityResult (int requestCode, int resultCode, Intent data){
        //facebook Activity Result 回调
        if (ghFacebookLogin != null) {
            ghFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void requestFailed(String url, int action, GHPostBean postBean) {
    }

    public void setActivity(Activity contextAvtivity) {
        // Facebook 初始化
        ghFacebookLogin = new GHFacebookLogin(contextAvtivity);
    }

    /**
     * Runs the Facebook login first, then binds the returned token id with site code "fb" and no
     * email.
     */
    public void turn2Facebook() {
        // fb 登录后绑定
        ghFacebookLogin.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {
            @Override
            public void onFacebook(String tokenId) {
                bindFacebook(tokenId, "fb", null);
            }
        });
    }
}

/*
 * Asks the backend to send verification codes by email or SMS, and checks codes the user entered.
 * Each call is a signed post with its own request code: 212 for a password-recovery mail, 210 for
 * a binding SMS, 202 for a password-recovery SMS, 211 to check an SMS code and 213 to check a mail
 * code. Replies are reduced to their result code in the inherited map, so that code is the only
 * outcome this class reports back.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 关于验证码的还有邮箱的验证
 */
public class GHVerificationCodeAction extends GHAction {
    public GHVerificationCodeAction(Context context) {
        super(context);
    }

    @Override
    public void requestFailed(String errorMsg, int resultCode, GHPostBean ghPostBean) {

    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int requestCode, int resultCode, GHPostBean ghPostBean) {
        // This map is the inherited field. The senders below declare local variables also named
        // map, which shadow it while a request body is built, so they do not write into the
        // result.
        map.put("code", resultCode);
    }

    /**
     * 邮箱找回，给邮箱发送验证码的
     *
     * @param email 邮箱
     */
    public void sendEmail(String email) {
        String game = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature covers only email, game code and timestamp plus a fixed key, while
        // language, comefrom and platform are sent unsigned.
        String sign = MD5.getMD5(email + game + timestamp + "SIGN_KEY_PLACEHOLDER");
        HashMap<String, String> map = new HashMap<>();

        map.put("email", email);
        map.put("gamecode", game);
        map.put("timestamp", timestamp);
        map.put("signature", sign);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));

        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/forgetPwdMail", 212);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }

    /**
     * 发送绑定短信验证码
     *
     * @param phone    手机
     * @param areaCode 地区编码
     */
    public void sendBindSms(String phone, String areaCode) {
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        // With no stored user info, the method returns without sending anything, so no reply ever
        // reaches jsonRequestHandle for this call.
        if (null == userInfo) {
            return;
        }
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String game = GHAppInfo.getInstance().getGameCode(context);

        String timestamp = GHTimeUtil.getTimestamp();

        // The session id and token are sent but not signed. Like the other SMS request, only
        // phone, game code and timestamp plus the key form the signature.
        String sign = MD5.getMD5(phone + game + timestamp + "SIGN_KEY_PLACEHOLDER");

        HashMap<String, String> map = new HashMap<>();

        map.put("mobile", phone);
        map.put("areacode", areaCode);
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("gamecode", game);
        map.put("timestamp", timestamp);
        map.put("signature", sign);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));

        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/userBindSMS", 210);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }

    /**
     * 发送找回密码短信验证码
     *
     * @param phone    手机
     * @param areaCode 地区编码
     */
    public void sendForgetSms(String phone, String areaCode) {
        String game = GHAppInfo.getInstance().getGameCode(context);

        String timestamp = GHTimeUtil.getTimestamp();
        // Unlike sendBindSms, this call needs no logged-in user and sends no session fields. The
        // request code is 202 instead of 210.
        String sign = MD5.getMD5(phone + game + timestamp + "SIGN_KEY_PLACEHOLDER");

        HashMap<String, String> map = new HashMap<>();

        map.put("mobile", phone);
        map.put("areacode", areaCode);
        map.put("gamecode", game);
        map.put("timestamp", timestamp);
        map.put("signature", sign);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));

        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/forgetPwdSMS", 202);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }

    /**
     * 校验短信验证码
     *
     * @param phone
     * @param areacode
     * @param code
     */
    public void validSms(String phone, String areacode, String code) {
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature covers phone, the entered code and timestamp. areacode is sent but not
        // signed.
        String sign = MD5.getMD5(phone + code + timestamp + "SIGN_KEY_PLACEHOLDER");

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("areacode", areacode);
        map.put("smscode", code);
        map.put("timestamp", timestamp);
        map.put("signature", sign);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));

        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/validsms", 211);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }

    /**
     * 校验邮箱验证码
     *
     * @param email
     * @param mailCode 邮箱验证码
     */
    public void validEmail(String email, String mailCode) {
        String timestamp = GHTimeUtil.getTimestamp();
        // This mirrors validSms, with email and mailCode in place of phone and SMS code, under
        // request code 213.
        String sign = MD5.getMD5(email + mailCode + timestamp + "SIGN_KEY_PLACEHOLDER");

        HashMap<String, String> map = new HashMap<>();

        map.put("email", email);
        map.put("mailcode", mailCode);
        map.put("timestamp", timestamp);
        map.put("signature", sign);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));

        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/validmail", 213);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }



}

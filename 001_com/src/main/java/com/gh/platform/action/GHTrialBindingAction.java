/*
 * Sends signed requests that bind an email address (request code 205) or a mobile number (request
 * code 204) to the account sent as showid. On reply, it writes the result code and the bound
 * username into the shared result map from getMap(). The handler reads the username back out of
 * the request's own body map, so the "email" and "mobile" keys set by the senders must match the
 * keys read there.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHTrialBindingAction extends GHAction {
    public GHTrialBindingAction(Context context) {
        super(context);
    }

    @Override
    public void requestFailed(String errorMsg, int resultCode, GHPostBean ghPostBean) {

    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int requestCode, int resultCode, GHPostBean ghPostBean) {
        // The username is never taken from the JSON reply. It comes from the body map of the
        // request that produced this reply.
        Map<String, Object> resultMap = getMap();
        resultMap.put("code", resultCode);

        switch (requestCode) {
            case 205://邮箱绑定Post
                switch (resultCode) {
                    // Result code 2009 records the email as the username like 1000 does, but it
                    // does not log the GUEST_FIND event.
                    case 2009:
                        resultMap.put("username", ghPostBean.getBodyMap().get("email"));
                        break;
                    case 1000:
                        resultMap.put("username", ghPostBean.getBodyMap().get("email"));
                        handlerLogEvent(GHEventType.GH_EVENT_TYPE_GUEST_FIND, null);
                        break;
                    default:
                        break;
                }
                break;
            case 204://手机绑定Post
                if (resultCode == 1000) {
                    resultMap.put("username", ghPostBean.getBodyMap().get("mobile"));
                    handlerLogEvent(GHEventType.GH_EVENT_TYPE_GUEST_FIND, null);
                }
                break;
            default:
                // For any other request code, result 2009 still records the "mobile" body entry as
                // the username.
                if (resultCode == 2009) {
                    resultMap.put("username", ghPostBean.getBodyMap().get("mobile"));
                }
                break;
        }
    }

    /**
     * 邮箱绑定
     */
    public void trialBindingEmail(String sid, String email, String userpw, String randomPw) {
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature covers sid, machine id, game code, site code, email, random password and
        // timestamp plus a fixed key, in that order. The userpw password is sent but is not part
        // of the signed string.
        String sign = MD5.getMD5(sid + machineid + gamecode + sitecode + email + randomPw + timestamp + "SIGN_KEY_PLACEHOLDER");

        HashMap<String, String> map = new HashMap<>();

        map.put("showid", sid);
        map.put("machineid", machineid);
        map.put("gamecode", gamecode);
        map.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        map.put("email", email);
        map.put("password", userpw);
        map.put("randPwd", randomPw);
        map.put("timestamp", timestamp);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));
        map.put("signature", sign);

        // Request code 205 sends the reply to the email branch of jsonRequestHandle.
        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/forgotNEmailBind", 205);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }

    /**
     * 手机绑定
     * @param sid
     * @param mobile
     * @param userpw
     * @param randomPw
     * @param smsCode
     * @param areaCode 地区编码
     */
    public void trialBindingPhone(String sid, String mobile, String userpw, String randomPw, String smsCode, String areaCode) {
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
        String timestamp = GHTimeUtil.getTimestamp();
        // The order matches the email binding, with mobile in place of email and smsCode placed
        // after randomPw. userpw and areaCode are sent but not signed.
        String sign = MD5.getMD5(sid + machineid + gamecode + sitecode + mobile + randomPw + smsCode + timestamp + "SIGN_KEY_PLACEHOLDER");

        HashMap<String, String> map = new HashMap<>();
        map.put("showid", sid);
        map.put("machineid", machineid);
        map.put("gamecode", gamecode);
        map.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        map.put("mobile", mobile);
        map.put("password", userpw);
        map.put("randPwd", randomPw);
        map.put("smscode", smsCode);
        map.put("timestamp", timestamp);
        map.put("language", GHAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));
        map.put("signature", sign);
        map.put("areacode", areaCode);

        // Request code 204 sends the reply to the mobile branch, which records the username and
        // logs the event only on result 1000.
        GHPostBean bean = new GHPostBean("https://user.gameplatform.example/user/forgotNMobileBind", 204);
        bean.setBodyMap(map);

        jsonRequest(bean);
    }
}

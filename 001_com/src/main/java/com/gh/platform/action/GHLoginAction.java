/*
 * Signs users in as guests or through Facebook or Google, and saves the resulting session.
 * loginTrial and loginThird build a signed form body and pass a GHPostBean tagged with action 101
 * or 102 to jsonRequest. The reply comes back through jsonRequestHandle. On status 1000 it marks
 * the login status, saves bound accounts through checkBinding, stores the user and session record,
 * puts a User into the shared map and logs an event. When a request flagged as Facebook fails,
 * either through requestFailed or through a non-1000 status, the code logs out of Facebook.
 * setActivity must run before loginFacebook or onActivityResult, because it creates the Facebook
 * helper they call. The remaining methods read stored binding records to decide whether to prompt
 * the user to bind a phone or email.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHThirdLogin;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginAction extends GHAction {

    // 签名用的盐值
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    
    /**
     * Set only by setActivity; loginFacebook and onActivityResult call it directly, so setActivity
     * has to come first.
     */
    private GHFacebookLogin mGHFacebookLogin;
    
    /**
     * Optional receiver for the binding prompt; showBindingToast skips the callback while this is
     * null.
     */
    private GHLoginActionListener mGHLoginActionListener;


    public GHLoginAction(Context context) {
        super(context);
    }

    /**
     * Merges the server's list of bound accounts into one GHBindingUserRecord for userid and saves
     * it under loginType. Type codes 4, 3, 5 and 9 fill the phone, email, Facebook and Google
     * slots, and other codes are ignored. A later entry with the same code overwrites an earlier
     * one. A null or empty list returns before saving, so any record stored earlier is left
     * unchanged.
     */
    private void checkBinding(int loginType, String userid, List<GHBindingUserAccountInfo> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        GHBindingUserRecord record = new GHBindingUserRecord();
        record.setUserId(userid);
        for (GHBindingUserAccountInfo info : data) {
            int type = info.getType();
            if (type == 4) {
                record.setUserTypePhone(type);
                record.setUserPhoneName(info.getUsername());
            } else if (type == 3) {
                record.setUserTypeEmail(type);
                record.setUserEmailName(info.getUsername());
            } else if (type == 5) {
                record.setUserTypeFacebook(type);
                record.setUserFacebookName(info.getUsername());
            } else if (type == 9) {
                record.setUserTypeGoogle(type);
                record.setUserGoogleName(info.getUsername());
            }
        }
        // 存入 存储
        GHAppInfo.getInstance().saveUserBindingAccount(context, loginType, record);
    }

    public void handlerFBError() {
        // The logout is skipped when the Facebook SDK was never initialized, so this is harmless
        // on guest or Google flows.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void jsonRequestHandle(JSONObject obj, int action, int statusCode, GHPostBean postBean) {
        // The status code goes into the shared map before any branching, so it is present even on
        // the early returns. Only 1000 counts as success, and action codes other than 101 and 102
        // return without an event.
        Map<String, Object> map = getMap();
        map.put("code", statusCode);
        int eventType;
        if (action == 101) {
            // The reply was parsed into the class given to the GHPostBean in loginTrial, which is
            // why this cast holds for action 101.
            GHTourLogin bean = (GHTourLogin) postBean.getObj();
            if (statusCode == 1000) {
                //设置为登录后状态
                setLoginStatus();
                List<GHBindingUserAccountInfo> data = bean.getData();
                // currentType arrives as a string; parseInt throws NumberFormatException if it is
                // not numeric, and the repeated parses below share that rule.
                checkBinding(Integer.parseInt(bean.getCurrentType()), bean.getUserid(), data);

                //保存到内存
                GHInfoUser user = new GHInfoUser();
                user.setUserid(bean.getUserid());
                user.setShowname(bean.getShowname());
                user.setLoginType(Integer.parseInt(bean.getCurrentType()));
                user.setSessionid(bean.getSessionid());
                user.setToken(bean.getToken());
                // 保存到存储
                GHAppInfo.getInstance().saveUserInfo(context, user);
                GHUserRecordInfo userRecord = new GHUserRecordInfo();
                userRecord.setUserId(bean.getUserid());
                userRecord.setUserName(bean.getShowname());
                userRecord.setUserLoginType(Integer.parseInt(bean.getCurrentType()));
                userRecord.setUserSessionid(bean.getSessionid());
                GHAppInfo.getInstance().saveUserRecord(context, userRecord);
                // 保存试玩账号信息图片到本地
                GHBitmap.newSaveTrialUIDBitmap(context, bean.getShowid(), bean.getRandomPwd());
                // This User is what callers receive under the "user" key: id, session, token and
                // numeric login type, but no display name.
                User userInfo = new User();
                userInfo.setUserId(bean.getUserid());
                userInfo.setSessionId(bean.getSessionid());
                userInfo.setToken(bean.getToken());
                int loginType = Integer.parseInt(bean.getCurrentType());
                userInfo.setLoginType(loginType);
                map.put("user", userInfo);
                eventType = GHEventType.GH_EVENT_TYPE_GUEST_LOGIN;
            } else {
                return;
            }
        } else if (action == 102) {
            GHThirdLogin bean = (GHThirdLogin) postBean.getObj();
            if (statusCode == 1000) {
                setLoginStatus();
                List<GHBindingUserAccountInfo> data = bean.getData();
                int loginType = Integer.parseInt(bean.getCurrentType());
                checkBinding(loginType, bean.getUserid(), data);
                // 保存到内存
                GHInfoUser info = new GHInfoUser();
                info.setUserid(bean.getUserid());
                info.setShowname(bean.getShowname());
                info.setLoginType(Integer.parseInt(bean.getCurrentType()));
                info.setSessionid(bean.getSessionid());
                info.setToken(bean.getToken());
                // 保存到存储
                GHAppInfo.getInstance().saveUserInfo(context, info);

                GHUserRecordInfo userRecord = new GHUserRecordInfo();
                userRecord.setUserId(bean.getUserid());
                userRecord.setUserName(bean.getShowname());
                userRecord.setUserLoginType(Integer.parseInt(bean.getCurrentType()));
                userRecord.setUserSessionid(bean.getSessionid());
                GHAppInfo.getInstance().saveUserRecord(context, userRecord);

                User userInfo = new User();
                userInfo.setUserId(bean.getUserid());
                userInfo.setSessionId(bean.getSessionid());
                userInfo.setToken(bean.getToken());
                loginType = Integer.parseInt(bean.getCurrentType());
                userInfo.setLoginType(loginType);
                map.put("user", userInfo);
                // The site code is read back from the request body that loginThird built. "fb"
                // selects the Facebook event and "gp" the Google one; any other code returns
                // without logging.
                String sitecode = postBean.getBodyMap().get(GHConfig.GH_PARAMS_SITECODE);
                if (sitecode.equalsIgnoreCase("fb")) {
                    eventType = GHEventType.GH_EVENT_TYPE_FB_LOGIN;
                } else if (sitecode.equalsIgnoreCase("gp")) {
                    eventType = GHEventType.GH_EVENT_TYPE_GOOGLE_LOGIN;
                } else {
                    return;
                }
            } else {
                //此次错误需要马上退出登录facebook账号
                Map<String, Object> data = postBean.getData();
                // 1 为 fb登录
                if (data.containsKey("type")) {
                    int type = (int) data.get("type");
                    if (type == 1) {
                        handlerFBError();
                    }
                }
                return;
            }
        } else {
            return;
        }
        // Reached only after a successful guest, Facebook or Google login, because every other
        // path has already returned.
        handlerLogEvent(eventType, null);
    }

    /**
     * facebook 登录
     */
    public void loginFacebook() {
        // The helper reports the Facebook id asynchronously. That id is then sent as thirdid with
        // site code "fb" and no email.
        mGHFacebookLogin.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {
            @Override
            public void onFacebook(String thirdId) {
                loginThird(thirdId, "fb", null);
            }
        });
    }

    /**
     * Google登录
     * @param thirdId token,id TokenId
     * @param email email
     */
    public void loginGoogle(String thirdId, String email) {
        loginThird(thirdId, "gp",email);
    }

    /**
     * 第三方登录
     * @param thirdId Facebook ID / Google token
     * @param siteCode fb / gp
     */
    public void loginThird(String thirdId, String siteCode, String email) {
        HashMap<String, String> bodyMap = new HashMap<>();
        // The signature is the MD5 of thirdId, gamecode, siteCode, "android", machineid, timestamp
        // and the salt, joined in that order with no separators. The server must rebuild the same
        // string, so reordering breaks verification. language, platform and email travel in the
        // body but are not signed.
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        String rawMD5 = thirdId + gamecode + siteCode + comefrom + machineid + timestamp + SIGN_SALT;
        String signatureMD5 = MD5.getMD5(rawMD5);

        bodyMap.put("thirdid", thirdId);
        bodyMap.put("machineid",machineid);
        bodyMap.put("gamecode",gamecode);
        bodyMap.put(GHConfig.GH_PARAMS_SITECODE,siteCode);
        bodyMap.put("comefrom",comefrom);
        bodyMap.put("timestamp",timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("platform",GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature",signatureMD5);
        if (email != null) {
            bodyMap.put("email", email);
        }
        HashMap<String, Object> data = new HashMap<>();
        // Type 1 flags a Facebook request so both failure paths know to log out of Facebook.
        if ("fb".equals(siteCode)) {
            data.put("type", 1);
        }

        // Action 102 routes the reply to the third-party branch of jsonRequestHandle and
        // requestFailed.
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/tpLogin",102,bodyMap,GHThirdLogin.class);
        postBean.setData(data);
        jsonRequest(postBean);
    }

    /**
     * 试玩登录
     */
    public void loginTrial(){
        HashMap<String,String> bodyMap = new HashMap<>();
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        //MD5  参数
        String rawMD5 = machineid + gamecode + sitecode + comefrom + timestamp + SIGN_SALT;
        // 获得MD5值
        String signatureMD5 = MD5.getMD5(rawMD5);

        bodyMap.put("machineid", machineid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        bodyMap.put("comefrom", comefrom);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("cpu", Build.CPU_ABI);
        bodyMap.putAll(GHUtil.getAndroidEmulatorData(context));
        bodyMap.put("signature", signatureMD5);

        // Action 101 selects the guest branch of jsonRequestHandle.
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/tourLogin",101,bodyMap,GHTourLogin.class);
        jsonRequest(postBean);
    }

    /**
     * 监听 onActivityResult 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        //facebook Activity Result 回调
        mGHFacebookLogin.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void requestFailed(String url, int action, GHPostBean postBean) {
        // Only third-party requests need cleanup on a failed request. Among them, only those
        // flagged as Facebook trigger the logout.
        if (action == 102) {
            Map<String, Object> data = postBean.getData();
            if (data.containsKey("type")) {
                int fb = (int) data.get("type");
                if (fb == 1) {
                    handlerFBError();
                }
            }
        }
    }

    public void setActivity(Activity contextAvtivity) {
        mGHFacebookLogin = new GHFacebookLogin(contextAvtivity);
    }

    public void setEventListener (GHLoginActionListener listener) {
        mGHLoginActionListener = listener;
    }

    /**
     * 显示绑定账号的提示
     */
    public void showBindingToast(User userInfo) {
        // Any stored phone or email binding means the account is already secured, and no prompt is
        // shown.
        GHBindingUserRecord userBindingAccount = GHAppInfo.getInstance().getUserBindingAccount(context, userInfo.getUserId());
        if (userBindingAccount != null) {
            String userPhoneName = userBindingAccount.getUserPhoneName();
            String userEmailName = userBindingAccount.getUserEmailName();
            if (userPhoneName != null || userEmailName != null) {
                // 手机号和邮箱号之一不为空则为绑定过
                return;
            }
        }
        int loginType = userInfo.getLoginType();
        // 如果为邮箱和电话号登录 则不提示
        if (loginType == 3 || loginType == 4){
            return;
        }
        String bindingType = null;
        // The login-type codes here (2 trial, 1 Facebook, 8 Google) differ from the binding type
        // codes in checkBinding. Any other type leaves bindingType null before the resource
        // lookup.
        if (loginType == 2) {
            bindingType = "gh_login_binding_msg_trial";
        } else if (loginType == 1) {
            bindingType = "gh_login_binding_msg_facebook";
        } else if (loginType == 8) {
            bindingType = "gh_login_binding_msg_google";
        }
        
        if (mGHLoginActionListener != null) {
            mGHLoginActionListener.showLoginBindingToast(ResLoader.getString(context, bindingType));
        }
    }

    /**
     * 显示绑定的信息，返回给调用者
     */
    public List<Map<String, String>> showBindingedDialog(Context context) {
        // Returns one map per bound phone or email, each with "type" and "value" keys. It returns
        // null rather than an empty list when there is no record or nothing is bound. It reads
        // through the context argument, not the field.
        List<Map<String, String>> resultList = new ArrayList<>();
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        Map<String, String> map;
        GHBindingUserRecord record = GHAppInfo.getInstance().getUserBindingAccount(context, userInfo.getUserid());
        if (record == null) {
            return null;
        }
        String phoneName = record.getUserPhoneName();
        String emailName = record.getUserEmailName();
        if (phoneName != null) {
            map = new HashMap<>();
            map.put("type","phone");
            map.put("value",record.getUserPhoneName());
            resultList.add(map);
        }
        if (emailName != null) {
            map = new HashMap<>();
            map.put("type","email");
            map.put("value",record.getUserEmailName());
            resultList.add(map);
        }
        if (resultList.size() > 0) {
            return resultList;
        }
        return null;
    }

    /**
     * 试玩账号登录提示dialog 返回true 则显示，返回false 则为不显示
     */
    public boolean showWarningDialog() {
        //1. 判断试玩状态
        boolean isHas = GHLib.getInstance().getConfigSP(context).getIsShowTrialWarnning();
        // Once the shown flag is set, the warning never returns true again.
        if (isHas) {
            return false;
        }
        //2. 判断是否绑定过
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
        String phoneName = null;
        String emailName = null;
        // A missing user shows the warning without setting the flag, so it can appear again on the
        // next call.
        if (userInfo == null) {
            return true;
        }
        GHBindingUserRecord userBindingAccount = GHAppInfo.getInstance().getUserBindingAccount(context, userInfo.getUserid());
        if (userBindingAccount != null) {
            phoneName = userBindingAccount.getUserPhoneName();
            emailName = userBindingAccount.getUserEmailName();
            if (phoneName != null || emailName != null) {
                return false;
            }
        }
        // The flag is set only on the path that shows the warning, so a bound user who binds
        // nothing new is never flagged.
        GHLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
        return true;
    }

}

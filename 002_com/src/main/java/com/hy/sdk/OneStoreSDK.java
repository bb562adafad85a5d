/*
 * Forwards activity results, teardown, payments and purchase checks to an agent object created by
 * reflection, and turns the agent's payment result into an SDK pay callback. pay collects game,
 * user, role and server values into a map and passes it to the agent together with a Handler.
 * handleMessage reads the result from message.obj and sends it on through GHUtil.sendCallbackData.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reflective wrapper around the One Store agent class. If that class cannot be loaded, agent
 * stays null, and every method then fails and only prints the exception.
 */
public class OneStoreSDK {
    private static final String ONE_STORE_CLASS = "com.hy.onestore.OneStoreAgent";
    private Object agent;
    private Context context = null;
    /**
     * Built with the no-argument Handler constructor during field initialisation, so it binds to
     * the constructing thread's Looper. Creating OneStoreSDK on a thread without a Looper throws
     * before the constructor body runs.
     */
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // message.obj must be a JSONObject, and this cast happens before the try. A missing
            // isPaySuccess or point key throws JSONException, which is caught, and then no
            // callback is sent.
            JSONObject result = (JSONObject) message.obj;
            GHDebug.debug(OneStoreSDK.this.context, "jsonObject:" + result);
            try {
                GHPay pay = new GHPay();
                pay.setSuccess(result.getBoolean("isPaySuccess"));
                pay.setPoint(result.getInt("point"));
                // The result is serialized with fastjson and sent under code SDK_PAY, which is 5.
                GHUtil.sendCallbackData(OneStoreSDK.this.context, HYSDK.SDK_PAY, JSON.toJSONString(pay));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public OneStoreSDK(Context context) {
        try {
            this.context = context;
            // context is assigned before the class lookup, so it is kept even when the agent
            // cannot be created.
            this.agent = Class.forName(ONE_STORE_CLASS).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // getDeclaredMethod finds only methods declared on the agent's own class, not
            // inherited ones, and the int parameters must be matched with Integer.TYPE.
            this.agent.getClass().getDeclaredMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class).invoke(this.agent, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestory() {
        try {
            this.agent.getClass().getDeclaredMethod("onDestory", new Class[0]).invoke(this.agent, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(Activity activity, String payId) {
        try {
            HashMap hashMap = new HashMap();
            // These values are app string resources looked up by name.
            hashMap.put("gameCode", ResLoader.getString(activity, "game_code"));
            hashMap.put("platform", ResLoader.getString(activity, "platform"));
            hashMap.put("language", GHUtil.getLanguage(activity));
            hashMap.put("appId", ResLoader.getString(activity, "one_store_id"));
            hashMap.put("payId", payId);
            GHInfoUser userInfo = GHLib.getInstance().getUserInfo(activity);
            // The user, role and server are checked in that order; the first missing one is logged
            // and the payment is dropped without any callback.
            if (userInfo == null) {
                GHLog.log("----onepay---user--null---");
                return;
            }
            GHRoleIdInfo roleInfo = GHLib.getInstance().getRoleInfo(activity, userInfo.getUserid());
            if (roleInfo == null) {
                GHLog.log("----onepay---role--null---");
                return;
            }
            GHUserServer server = GHLib.getInstance().getServer(activity);
            if (server == null) {
                GHLog.log("----onepay---server--null---");
                return;
            }
            hashMap.put("roleId", roleInfo.getRoleId());
            hashMap.put("serverCode", server.getServercode());
            hashMap.put("userId", userInfo.getUserid());
            hashMap.put("userSessionId", userInfo.getSessionid());
            hashMap.put("userToken", userInfo.getToken());
            // The Handler is passed so that the agent can deliver its result to handleMessage.
            this.agent.getClass().getDeclaredMethod("pay", Activity.class, Map.class, Handler.class).invoke(this.agent, activity, hashMap, this.handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkPurchase(Activity activity) {
        try {
            // A purchase check calls the agent's supplement method.
            this.agent.getClass().getDeclaredMethod("supplement", Activity.class).invoke(this.agent, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives an Alipay payment in two server requests: getOrder asks for an order under request id
 * 801, and pay reports the SDK result under request id 802. jsonRequestHandle tells the two apart
 * by request id and writes each outcome into the inherited map, under the keys code, result,
 * message, sdkStatus and epoint. Session, game, server and role values all come from GHAppInfo, so
 * they must be available there before either call.
 */
package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHTimeUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付等相关
 */
public class AliPayAction extends GHAction {

    private static final String TAG = "AliPayAction";

    public AliPayAction(Context context) {
        super(context);
    }

    /**
     * pid, payType and activeDescription are fixed literals; only the item id and description come
     * from the item.
     */
    public void getOrder(GHGpPayItem item) {
        HashMap<String, String> params = new HashMap<>();
        String machineID = GHAppInfo.getInstance().getMachineID(context);
        GHAppInfo appInfo = GHAppInfo.getInstance();

        String sessionId = appInfo.getUserInfo(context).getSessionid();
        String token = appInfo.getUserInfo(context).getToken();
        String gameCode = appInfo.getGameCode(context);
        String serverCode = appInfo.getServer(context).getServercode();
        String roleId = appInfo.getRoleInfo(context).getRoleId();
        String timeStamp = GHTimeUtil.getTimestamp();
        String gameName = GHAppInfo.getInstance().getPluginParams(context).getGameName();
        String description = item.getDescription();
        String platform = appInfo.getPlatform(context);
        String itemid = item.getId();
        String pid = "test_pay_id";
        String payType = "test_pay_type_1";
        String activeDescription = "activeDescription";
        params.put("machineid", machineID);
        params.put("sessionid", sessionId);
        params.put("token", token);
        params.put("payType", payType);
        params.put("pid", pid);
        params.put("gamecode", gameCode);
        params.put("servercode", serverCode);
        params.put("comefrom", "android");
        params.put("roleid", roleId);
        params.put("timestamp", timeStamp);
        params.put("platform", platform);
        params.put("itemid", itemid);
        params.put("gameName", gameName);
        params.put("description", description);
        params.put("activeDescription", activeDescription);

        // Request id 801 routes the response to the order branch of jsonRequestHandle.
        GHPostBean ghPostBean = new GHPostBean("https://pay.acmeplay.example/aliPay/order", 801, params);
        jsonRequest(ghPostBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestId, int code, GHPostBean packet) {
        // code is recorded for every response, whatever the request id.
        this.map.put("code", code);
        if (requestId == 801) {
            switch (code) {
                // Only code 1000 adds a result: a JSON string holding the order data and
                // gdOrderid, such as {"data":"...","gdOrderid":"..."}; any other code leaves just
                // the code.
                case 1000:
                    String data = response.optString("data");
                    String gdOrderid = response.optString("gdOrderid");
                    // This local map shadows the field, which is why the field is written through
                    // this.map.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("data", data);
                    map.put("gdOrderid", gdOrderid);
                    this.map.put("result", JSON.toJSONString(map));
                    break;
                default:
                    break;
            }
        } else if (requestId == 802) {
            System.out.println("alipayre:" + response.toString());
            String message = response.optString("message");
            this.map.put("message", message);
            // sdkStatus is read back from the packet data that pay attached to the request.
            this.map.put("sdkStatus", packet.getData().get("sdkStatus"));
            // epoint comes from the response only when code equals the inherited default_code; any
            // other code records 0.
            if (code == default_code) {
                this.map.put("epoint", response.optInt("epoint"));
            } else {
                this.map.put("epoint", 0);
            }
        }
    }

    public void pay(String resultStatus, String originalJson, int sdkStatus) {
        String out_trade_no = "";
        String trade_no = "";
        HashMap<String, String> map = new HashMap<>();
        GHAppInfo appInfo = GHAppInfo.getInstance();
        // The alipay_trade_app_pay_response entry is itself parsed again to get both trade
        // numbers; with empty input both stay "".
        if (!TextUtils.isEmpty(originalJson)) {
            String data = JSON.parseObject(originalJson).getString("alipay_trade_app_pay_response");
            out_trade_no = JSON.parseObject(data).getString("out_trade_no");
            trade_no = JSON.parseObject(data).getString("trade_no");
        }
        String version = appInfo.getVersion(context);
        String platform = appInfo.getPlatform(context);
        String gameCode = appInfo.getGameCode(context);
        String serverCode = appInfo.getServer(context).getServercode();
        // Example: gameCode g1, serverCode s1, trade_no T9, version 1.0 and platform gp give
        // g1:s1:T9:1.0:android:gp, which is then Base64-encoded.
        String chainCode = trade_no + ":" + version + ":android:" + platform;
        String str = gameCode + ":" + serverCode + ":" + chainCode;
        // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the value
        // carries a trailing line break.
        map.put("authorization", Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
        map.put("sdkStatus", sdkStatus + "");
        // gdOrderid is sent from out_trade_no, while trade_no goes only into the authorization
        // string.
        map.put("gdOrderid", out_trade_no);
        map.put("resultStatus", resultStatus);
        map.put("requestBody", Base64.encodeToString(originalJson.getBytes(), Base64.DEFAULT));
        GHPostBean ghPostBean = new GHPostBean("https://pay.acmeplay.example/aliPay/pay", 802, map);
        // sdkStatus travels twice: as a string parameter for the server, and as an Integer in the
        // packet data so that jsonRequestHandle can read it back under request id 802.
        HashMap<String, Object> data = new HashMap<>();
        data.put("sdkStatus", sdkStatus);
        ghPostBean.setData(data);
        jsonRequest(ghPostBean);
    }

    @Override
    public void requestFailed(String errorMsg, int code, GHPostBean packet) {
        // The parent handles the failure first; this override only adds a log line.
        super.requestFailed(errorMsg, code, packet);
        Log.i(TAG, "requestFailed: eorror=\n" + errorMsg.toString());
    }
}

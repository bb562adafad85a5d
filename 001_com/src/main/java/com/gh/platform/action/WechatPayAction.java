/*
 * Runs a two-step WeChat payment through GHAction's request pipeline. getOrder posts the purchase
 * details as request type 803, and pay posts an order id and an SDK status as type 804. Both
 * replies arrive in jsonRequestHandle, which writes the reply code and the fields for that type
 * into the inherited map. The gdOrderid that pay needs is the one a 1000 reply to getOrder places
 * in its result. Both requests read the user, server and role from GHAppInfo, so that state must
 * already be available.
 */
package com.gh.platform.action;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WechatPayAction extends GHAction {
	
	private static final String TAG = "WechatPayAction";
	
	public WechatPayAction(Context context) {
		super(context);
	}

	public void getItemList(){
		
	}
	
	/**
	 * Builds one form body from GHAppInfo state and the item's id and description. payType, pid
	 * and activeDescription are fixed literals.
	 */
	public void getOrder(GHGpPayItem item){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		GHAppInfo appInfo = GHAppInfo.getInstance();		
		
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String sessionId = appInfo.getUserInfo(context).getSessionid();
		String token = appInfo.getUserInfo(context).getToken();
		String gamecode = appInfo.getGameCode(context);					
		String servercode = appInfo.getServer(context).getServercode();		
		String roleid = appInfo.getRoleInfo(context).getRoleId();
		String timestamp = GHTimeUtil.getTimestamp();		
		String gameName = GHAppInfo.getInstance().getPluginParams(context).getGameName();		
		
		String description = item.getDescription();
		String platform = appInfo.getPlatform(context);		
		String itemid = item.getId();
		
		bodyMap.put("machineid", machineid);
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("token", token);
		bodyMap.put("payType", "test_pay_type_1");
		bodyMap.put("pid", "test_pay_id");
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("servercode", servercode);
		bodyMap.put("comefrom", "android");
		bodyMap.put("roleid", roleid);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("platform", platform);
		bodyMap.put("itemid", itemid);		
		bodyMap.put("gameName", gameName);
		bodyMap.put("description", description);
		bodyMap.put("activeDescription", "activeDescription");
		
		GHPostBean postBean = new GHPostBean("http://pay.publisher.example/wechat/order",803,bodyMap);
		jsonRequest(postBean);
	}
	
	public void pay(String gdOrderid,int sdkStatus){
		GHAppInfo appInfo = GHAppInfo.getInstance();
		HashMap<String, String> headerMap = new HashMap<String, String>();
		String gamecode = appInfo.getGameCode(context);					
		String servercode = appInfo.getServer(context).getServercode();		
		String version = appInfo.getVersion(context);
		String platform = appInfo.getPlatform(context);
		
		// The authorization value is a colon-joined string. For example, gamecode G, server S,
		// version 1 and platform gp give "G:S:null:1:android:gp". It is Base64-encoded, and
		// Base64.DEFAULT adds line breaks, including a trailing newline.
		String authorization = gamecode + ":" + servercode + ":null:" + version + ":android:" + platform;
		headerMap.put("authorization", Base64.encodeToString(authorization.getBytes(), Base64.DEFAULT));
		headerMap.put("sdkStatus", sdkStatus + "");
		headerMap.put("gdOrderid", gdOrderid);
		
		GHPostBean postBean = new GHPostBean("http://pay.publisher.example/wechat/pay",804,headerMap);
		// sdkStatus is also kept in the bean's data map, so the 804 handler can put it into map
		// without the server sending it back.
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("sdkStatus", sdkStatus);
		postBean.setData(dataMap);
		jsonRequest(postBean);
	}
	
	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GHPostBean postBean) {
		// The raw code is stored before any branching, so it is set for every request type, even
		// when no other field is.
		map.put("code", code);
		if(requestType == 803){
			// Only a 1000 code fills "result". The three reply fields are turned back into one
			// JSON string with fastjson, and optString yields an empty string for a missing field.
			if(code == 1000){
				String data = jsonObject.optString("data");
				String gdOrderid = jsonObject.optString("gdOrderid");
				String message = jsonObject.optString("message");
				
				HashMap<String, Object> resultMap = new HashMap<String, Object>();
				resultMap.put("data", data);
				resultMap.put("gdOrderid", gdOrderid);
				resultMap.put("message", message);
				
				map.put("result", JSON.toJSONString(resultMap));
			}
		}else if(requestType == 804){
			System.out.println("wxpay:" + jsonObject.toString());
			String message = jsonObject.optString("message");
			map.put("message", message);
			map.put("sdkStatus",postBean.getData().get("sdkStatus"));
			// epoint is read from the reply only when the code equals default_code, and any other
			// code stores 0. optInt also gives 0 when the field is missing.
			if(code == default_code){
				map.put("epoint", jsonObject.optInt("epoint"));
			}else{
				map.put("epoint", 0);
			}
		}
	}

	/**
	 * Network failures leave map unchanged.
	 */
	@Override
	public void requestFailed(String methodName, int requestType,
			GHPostBean postBean) {}
	
}

/*
 * Sends sample requests through the request pipeline inherited from GHAction. Each public method
 * builds a GHPostBean from a URL, an integer request type and an optional body map, then hands it
 * to jsonRequest. Replies come back through the overridden callbacks: jsonRequestHandle only logs
 * the code, and nativeJsonRequestHandler also reads back the data map that was attached to the
 * bean before sending.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.HashMap;

import org.json.JSONObject;

public class TestAction extends GHAction{

	public TestAction(Context context , String VIEW_ID) {
		super(context);
	}
	
	public TestAction(Context context) {
		super(context);
	}
	
	
	public void test() {
		GHPostBean postBean = new GHPostBean("http://errorlog.studio.example/errorlog/sd",9999);
		jsonRequest(postBean);
	}

	public void testNative(){
		
	}
	
	/**
	 * The data map set on the bean here travels with the request, so nativeJsonRequestHandler can
	 * read its "test" entry back from postBean.
	 */
	public void testQuestion(){
		HashMap<String,String> bodyMap = new HashMap<String,String>();
		bodyMap.put("sessionId", "000000");
		bodyMap.put("gamecode", "SKTH");
		
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put("test","testData");
		
		GHPostBean postBean = new GHPostBean("http://customer.publisher.example/gameQuestion/question/list.do",0,bodyMap);
		postBean.setData(data);
		postBean.setNative(true);
		jsonRequest(postBean);
	}
	
	
	public void testCheck() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String timestamp = GHTimeUtil.getTimestamp();
		
		// The signature is the MD5 of a fixed prefix, the timestamp and the login key, joined in
		// that order. The same timestamp string is then sent in the body.
		String signature = MD5.getMD5("11SKTHgpandroid" + timestamp + GHConfig.LOGIN_KEY);
		bodyMap.put("gamecode", "SKTH");
		bodyMap.put("sdkVersion", "1");
		bodyMap.put("version", "1");
		bodyMap.put("platform", "gp");
		bodyMap.put("comefrom", "android");
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);
		
		GHPostBean postBean = new GHPostBean("http://data.publisher.example/mobile/get/config",1009,bodyMap);
		jsonRequest(postBean);
	}
	
	public void testTourLogin() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		GHInfo ghInfo = GHInfo.getInstance();
		String machineID = ghInfo.getMachineID(context);
		GHLog.log(machineID);
		String timestamp = System.currentTimeMillis() + "";
		MD5.getMD5(machineID + "SKTH" + "ghandroid" + timestamp + GHConfig.LOGIN_KEY);
		bodyMap.put("machineid", machineID);
		bodyMap.put("gamecode", "SKTH");
		bodyMap.put("sitecode", "gh");
		bodyMap.put("comefrom", "android");
		
		// The body map and the target class GHTourLogin are set on the bean after it is built, not
		// passed to the constructor. setNative(false) marks this bean as non-native, unlike the
		// one in testQuestion.
		GHPostBean postBean = new GHPostBean(GHConfig.TEST_TOUR_LOGIN_URL,101);
		postBean.setNative(false);
		postBean.setBodyMap(bodyMap);
		postBean.setClazz(GHTourLogin.class);
		jsonRequest(postBean);
	}

	
	/**
	 * Failures are ignored here: nothing is logged and nothing is retried.
	 */
	@Override
	public void requestFailed(String methodName,int requestType, GHPostBean postBean) {
	}

	

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType, int code, GHPostBean postBean) {
		GHLog.log("jsonRequestHandle，code:" + code);
	}
	@Override
	public void nativeJsonRequestHandler(JSONObject jsonObject,
			int requestType, int code, GHPostBean postBean) {
		GHLog.log("jsonRequestHandle，code:" + code);
		// getData() holds a "test" entry only for beans that had setData called, such as the one
		// built in testQuestion.
		GHLog.log("testData:" + postBean.getData().get("test"));
		changedNativeData(requestType, true);
	}


}

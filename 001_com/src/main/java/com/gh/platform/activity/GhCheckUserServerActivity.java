/*
 * Checks the server a user chose before the game goes on. init reads userId, serverCode and an
 * optional isControlByGame flag from the PROXY_INTENT_DATA extra, then asks mAction to check that
 * server. The reply comes back as request type 404 in requestSuccess or requestFail. A usable
 * server is converted, reported through callback 8 and cached. Other results either go to a JSON
 * failure callback and close the screen (when the game controls the flow) or open a dialog that
 * closes the screen when confirmed.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCheckUserServerAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class GhCheckUserServerActivity extends GHBaseActivity{
	
	private Activity mActivity;

	private String userId; //用户id
	
	private String serverCode;
	private boolean isControByGame=false;
	private GHCheckUserServerAction mAction;
	
	@Override
	public int getScreenOrientation() {
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
	@Override
	public void init() {
		mActivity = getActivity();
		// readParams has already shown its own error, so init stops without contacting the server.
		if(!readParams()){
			return ;
		}
		mAction.checkServer(mActivity, serverCode, isControByGame);
	}
	
	public boolean readParams(){
    	@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
    	// Each missing key gets its own error code: 400 for userId and 401 for serverCode. A
    	// serverCode that is present but empty gets 402.
    	if(!map.containsKey("userId")){
			showParamsError(400);
			return false;
		}
		if(!map.containsKey("serverCode")){
			showParamsError(401);
			return false;
		}
	
		userId = (String)map.get("userId");
		
		serverCode = (String)map.get("serverCode");
		
		if(TextUtils.isEmpty(serverCode)){
			showParamsError("serverCode is null",402);
			return false;
		}
		// Only a case-insensitive "true" sets the flag; any other string leaves it false. The
		// value is cast to String.
		if(map.containsKey("isControlByGame")){
			String isGame = (String)map.get("isControlByGame");
			if(isGame.equalsIgnoreCase("true")){
				isControByGame = true;
			}
		}
		
		return true;
	}
	
	@Override
	public void bindListener() {
		
	}

	@Override
	public void onClick(View v) {

	}
	
	
	
	@Override
	public void requestSuccess(GHData mData) {
		int type = mData.getRequestType();
		// The code is unboxed from an Integer, so the reply's data map must contain it.
		int code = (Integer)mData.getData().get("code");
		if(type==404){
			HashMap<String,Object> map = new HashMap<String,Object>();
			if(code==1000){
				GHServerInfo server = (GHServerInfo)mData.getData().get("server");
 				// Status 0 skips this block and goes to the maintenance notice below. Status 1 is
 				// a usable server, and any other nonzero status is handled as an abnormal reply.
 				if(server.getStatus() != 0){//服务器不在维护状态
	 				if(server.getStatus() == 1){//查询成功且服务器正常
	 					handlerServerSuccess(server);
	 					mActivity.finish();
	 				}else{
	 					//返回异常
	 					if(isControByGame){
	 						String msg=new StringBuffer().append(mAction.getString("gh_request_fail")).append(mAction.getString("gh_error_code")).append(code).toString();
	 						handlerFailCallback(map, msg);
	 	 				}else{
		 					// Without game control, an abnormal status returns here: the activity
		 					// is not finished and no message is shown.
		 					return;
		 				}
	 	 				mActivity.finish();
 				 	}
 				 	return ;
 	 			}
				// A null or blank notice is replaced by the bundled gh_server_maintain_wraning
				// string.
				String noticContent = server.getRepairNoticeContext();//服务器异常的时候返回的错误消息
				if(noticContent == null || noticContent.trim().equals("")){
					noticContent = ResLoader.getString(getActivity(), "gh_server_maintain_wraning");
				}
				checkFailAction(noticContent);
			}else{
				//请求失败
				String fail=new StringBuffer().append(mAction.getString("gh_request_fail")).append(mAction.getString("gh_error_code")).append(code).toString();
				checkFailAction(fail);
			}
			
		}
	
		
	}

	@Override
	public void requestFail(GHData mData) {
		int type = mData.getRequestType();
		String fail_text = mAction.getString("gh_network_fail");
		if(type==404){
			checkFailAction(fail_text);
		}
		
	}
    
	private Server ghServer2Server(GHServerInfo gserver) {
		Server server = new Server();
		server.setStatus(gserver.getStatus());
		server.setAddress(gserver.getAddress());
		server.setGamecode(gserver.getGamecode());
		server.setPort(gserver.getPort());
		server.setRepairNoticeContext(gserver.getRepairNoticeContext());
		server.setServercode(gserver.getServercode());
		server.setServername(gserver.getServerName());
		return server;
	}
	/**
	 * 返回成功的结果
	 */
	private void handlerServerSuccess(GHServerInfo gServer ){
		Server server = ghServer2Server(gServer);
		 final HashMap<String,Object> map = new HashMap<String,Object>();
		 // With game control, the server JSON is nested in a wrapper that also carries isSuccess
		 // and the flag; otherwise the bare server JSON is sent. In both cases the userId and
		 // server pair is then saved to GHAppInfo and cached in shared preferences.
		 if(isControByGame){
			 map.put("isSuccess", true);
			 map.put("isControByGame", isControByGame);
			 map.put("server", GHUtil.toExtraJson(server));
			 String json = JSON.toJSONString(map);
			 handlerCallback(8, json);
		 }else{
			 String json = GHUtil.toExtraJson(server);
			 handlerCallback(8, json);
		 }
		 GHUserServer userServer = new GHUserServer(userId, gServer);
		 GHAppInfo.getInstance().saveUserServer(mActivity, userServer);
		 GHConfigSharedPreferences sp = new GHConfigSharedPreferences(getActivity());//缓存
		 sp.setServerInfo(JSON.toJSONString(userServer));
	}
	/**
	 * 处理失败的返回数据
	 * @param map
	 * @param failMsg
	 */
	private void handlerFailCallback(HashMap<String,Object> map,String failMsg){
		// Failure payloads have the same keys as the success wrapper, but isSuccess is false and
		// server is null.
		map.put("failMsg", failMsg);
		map.put("isControByGame", isControByGame);
		map.put("isSuccess", false);
		map.put("server", null);
		String json = JSON.toJSONString(map);
		handlerCallback(8, json);
	}
	/**
	 * 提示错误码
	 */
	private void alertErrTip(String errMsg){
		
		new GHTip(mActivity).setMessageStr(errMsg).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
			
			@Override
			public void onPositive() {
				mActivity.finish();
			}
		}).show();
	}
	/**
	 * 检查失败的时候
	 * @param errMsg 错误消息
	 */
	private void checkFailAction(String errMsg){
		 // When the game controls the flow, a failure is reported through the callback and the
		 // screen closes at once. Otherwise a dialog is shown, and the screen closes only when the
		 // user confirms it.
		 if(isControByGame){
			 handlerFailCallback(new HashMap<String,Object>(), errMsg);
			 mActivity.finish();
		 }else{
			 alertErrTip(errMsg);
		 }
	
	}
	

}

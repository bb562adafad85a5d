/*
 * Base request action that adds debug logging, a loading dialog, session-expiry handling, failure
 * reporting and event-log upload to CoreAction's request hooks; subclasses override
 * jsonRequestHandle and requestFailed to read results. codeHandle posts an error report (urlid
 * 501) for a code other than default_code, and clears the local event log after a successful
 * upload. Network errors go from handlerVolleyError through sendError into the handlerError
 * Handler, which chooses between re-sending, a retry dialog or a toast. Event data is gathered on
 * the calling thread, then written and uploaded (urlid 502) on a worker thread.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gh.core.GHApplication;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHApp;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dialog.GHRetryDialog;
import com.gh.platform.dto.GHLogDto;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.platform.util.GHIOUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.CoreAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

abstract public class GHAction extends CoreAction {

	/**
	 * Response code that codeHandle treats as success; the subclasses here also compare against
	 * the literal 1000.
	 */
	protected int default_code = 1000;


	public int getDefault_code() {
		return default_code;
	}

	public void setDefault_code(int default_code) {
		this.default_code = default_code;
	}

	public GHAction(Context context) {
		super(context);
	}

	/**
	 * json 解析回调方法
	 */
	@Override
	public void jsonRequestHandle(JSONObject response,int jsonid, int errorcode,GHPostBean postBead) {
	}

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		// The loading dialog is only created for an Activity context, so with any other context
		// handlerShowLoading and handlerCancelLoading do nothing.
		if(context instanceof Activity){
			mGHLoadingTips = new GHLoadingTips(context);
		}
	}
	private GHLoadingTips  mGHLoadingTips;

	@Override
	public void requestFailed(String errorMsg, int code,GHPostBean ghPostBean) {
		GHLog.log("");
	}


	/**
	 * Acts only when a message is present and the context has resources; it forwards the bean's
	 * own error code with an empty error name, so the text built in handleMessage is just the "
	 * (code:...)" suffix.
	 */
	private void checkVolleyError(String errorMsg,GHPostBean postBean){

		if ((errorMsg!=null) && (context.getResources()!=null)) {
			System.out.println("errorMsg:"+errorMsg);
			sendError(postBean.getErrorCode(), "", postBean);
		}
	}


	@Override
	public void handlerResponse(JSONObject response) {
		super.handlerResponse(response);
		System.out.println("handlerResponse:"+response);
		GHDebug.debug(context, "请求response:"+response);
	}
	@Override
	public void handlerParams(GHPostBean postBead) {
		super.handlerParams(postBead);
		GHDebug.debug(context, "请求的code: "+postBead.getUrlid());
		GHDebug.debug(context, "请求的url："+postBead.getUrl());
		GHDebug.debug(context, "请求的BodyMap："+postBead.getBodyMap());
		GHDebug.debug(context, "请求的HeaderMap: "+postBead.getHeaderMap());
	}
	@Override
	public void handlerUrl(String url, HashMap<String, String> urlParams) {
		super.handlerUrl(url, urlParams);
		GHDebug.debugUrl(context, url, urlParams);
	}
	@Override
	public void handlerVolleyError(String errorMsg,int code,GHPostBean ghPostBean) {
		super.handlerVolleyError(errorMsg,code,ghPostBean);
		checkVolleyError(errorMsg,ghPostBean);
	}
	@Override
	public void handlerTokenInvaild(int code,HashMap<String,Object> map) {
		super.handlerTokenInvaild(code,map);
		// Code 104 goes to the overridable handlerFreeLoginTokenInvaild hook; any other code logs
		// the user out, fires GHHandlerCallback code 11 and closes the SDK's activities.
		if(code==104){
			//浮窗登陆 免费登陆session过期 友好提示
			handlerFreeLoginTokenInvaild( code, map);
		}else{
			//非免费登陆session过期
			GHApp.logoutSdk(context);//非浮窗登陆 Session过期,玩家重新登录
			GHHandlerCallback.getInastance().callback(11, "");
			GHApplication.getInstance().finishActivitys();
		}
	}
	/**
	 * 浮窗登陆 免费登陆session无效
	 * @param code
	 * @param map
	 */
	public  void handlerFreeLoginTokenInvaild(int code,HashMap<String,Object> map){};
	/**
	 * 正在加载数据的进度条
	 */
	@Override
	public void handlerShowLoading() {
		super.handlerShowLoading();
		if(mGHLoadingTips!=null){
			mGHLoadingTips.show();
		}
	}

	@Override
	public void handlerCancelLoading() {
		super.handlerCancelLoading();
		if(mGHLoadingTips!=null){
			mGHLoadingTips.cancel();
		}
	}

	/**
	 * Sets the field directly, bypassing setContext, so no loading dialog is created.
	 */
	public  void setContextInit(Context context){
		this.context=context;
	}

	@Override
	public void codeHandle(int code,String result,GHPostBean postBean) {
		// Urlid 501 is the report itself, so a failing report never produces another report.
		// Example: urlid 402 returning 1003 gives errorid "4021003".
		if(code!=GHAction.this.default_code && postBean.getUrlid()!=501){
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("type", "3"); //异常类型 0:参数异常 1:接口解析失败 2:app崩溃异常 3:请求返回失败
			params.put("gamecode", GHAppInfo.getInstance().getGameCode(context));//游戏码 Y gamecode
			params.put("sdkVersion", GHApplication.getInstance().getVersionCode());//sdk版本值 Y
			params.put("gameVersion", GHAppInfo.getInstance().getVersion(context));//游戏版本值 Y
			params.put("platform", GHAppInfo.getInstance().getPlatform(context));//平台名 Y platform 
			params.put("model", android.os.Build.MODEL);//手机型号 Y model 
			params.put("modelOSVersion", android.os.Build.VERSION.RELEASE);//手机操作系统版本 Y
			String type="";
			// type is always empty, so time is just the millisecond timestamp as a string.
			params.put("time", System.currentTimeMillis()+""+type);//日志时间戳 Y
			String userid="";
			if(GHAppInfo.getInstance().getUserInfo(context)!=null){
				userid = GHAppInfo.getInstance().getUserInfo(context).getUserid();
			}
			params.put("userid", userid);
			// Role and server fields fall back to empty strings when nothing is stored for the
			// current user.
			params.put("roleid", GHAppInfo.getInstance().getRoleInfo(context, userid)!=null?GHAppInfo.getInstance().getRoleInfo(context, userid).getRoleId():"");
			params.put("rolename", GHAppInfo.getInstance().getRoleInfo(context, userid)!=null?GHAppInfo.getInstance().getRoleInfo(context, userid).getRoleName():"");
			params.put("servercode", GHAppInfo.getInstance().getServer(context)!=null?GHAppInfo.getInstance().getServer(context).getServercode():"");
			params.put("errorid",   postBean.getUrlid()+""+code); //错误的 ID Y 可以是 api 的错误 ID
			params.put("steps", "");//错误的步骤 N
			params.put("urlid", postBean.getUrlid()+"");
			params.put("url", postBean.getUrl());
			params.put("postContent", JSON.toJSONString(postBean.getBodyMap()));
			params.put("resultContent", result);
			params.put("modelIDFA", GHInfo.getInstance(). getMachineID(context));

			JSONArray jsonArray = new JSONArray();
			jsonArray.add(params);
			// The report is wrapped in a one-element JSON array, Base64-encoded, and signed with
			// the MD5 of the timestamp followed by GHConfig.LOGIN_KEY, the same scheme addLogEvent
			// uses.
			final String postData = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
			String timestamp = System.currentTimeMillis()+"";
			String signature = MD5.getMD5(timestamp+ GHConfig.LOGIN_KEY);
			HashMap<String,String> hashParams = new HashMap<String, String>();
			hashParams.put("content",postData);
			hashParams.put("timestamp",timestamp);
			hashParams.put("signature",signature);
			// Sent silently: no loading dialog, no error re-send, no service handling and no
			// toast.
			GHPostBean errPostBean = new GHPostBean(GHConfig.ERR_LOG_URL,501,hashParams);
			errPostBean.setNative(true);
			errPostBean.setShowLoading(false);
			errPostBean.setHandlerError(false);
			errPostBean.setHandlerService(false);
			errPostBean.setShowErrorToast(false);
			jsonRequest(errPostBean);
		}

		// Matches the 502 upload from addLogEvent, so the file is cleared only once the server
		// accepts the batch; after a failed upload the lines stay and are sent again with the next
		// event.
		if(postBean.getUrl().equalsIgnoreCase(GHConfig.EVENT_LOG_URL) && code==GHAction.this.default_code){
			//成功的情况将日志delete
			GHIOUtil.addLogToFile(context,false,"");
		}
	}


	/**
	 * Message codes for handlerError: sendError uses errorWhat, and sendLoading takes
	 * showLoadingWhat or cancelLoadingWhat.
	 */
	private int errorWhat=1;
	private int showLoadingWhat=2;
	private int cancelLoadingWhat=3;

	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * constructed this action. For an error it builds errorName plus " (code:urlid)" when
	 * errorCode is -1, or " (code:urlid errorCode)" otherwise.
	 */
	private Handler handlerError = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what=msg.what;

			if(what==showLoadingWhat){
				handlerShowLoading();
			}
			else if(what==cancelLoadingWhat){
				handlerCancelLoading();
			}
			else if(what==errorWhat){

				HashMap<String,Object> map=(HashMap<String, Object>) msg.obj;
				final int errorCode=(Integer)map.get("errorCode");
				String errorStr=(String)map.get("errorName");
				final GHPostBean ghPostBean = (GHPostBean) map.get("errorBean");
				StringBuilder errorMsgBuilder = new StringBuilder(errorStr);
				if(errorCode == -1){
					errorMsgBuilder.append(" (code:"+ghPostBean.getUrlid()+")");
				} else {
					errorMsgBuilder.append(" (code:"+ghPostBean.getUrlid()+" "+errorCode+")");
				}

				// At retry count 2 the user gets a dialog whose Retry re-sends the same bean, when
				// both service handling and retry are enabled; otherwise a toast is shown if the
				// bean allows it. Below that count the bean is re-sent silently, and only when
				// isHandlerError is set.
				if(ghPostBean.getRetryCount() == 2){
					if(ghPostBean.isHandlerService() && ghPostBean.isShowRetry()) {
						// 弹出重试对话框
						new GHRetryDialog(context, errorMsgBuilder.toString()).setOnRetryClick(new GHRetryDialog.onRetryClick() {
							@Override
							public void onRetry() {
								jsonRequest(ghPostBean);
							}
						}).show();
					} else {
						if(ghPostBean.isShowErrorToast()) {
							GHToast.showToast(context,errorMsgBuilder.toString());
						}
					}
				} else {
					if(ghPostBean.isHandlerError()){
						jsonRequest(ghPostBean);
					}
				}
			}
		};
	};


	/**
	 * The keys errorCode, errorName and errorBean must match the casts in handleMessage; errorCode
	 * is read back there as an Integer.
	 */
	private void sendError(int errorCode, String errorName,GHPostBean ghPostBean) {
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("errorCode", errorCode);
		map.put("errorName", errorName);
		map.put("errorBean", ghPostBean);
		Message message  =handlerError.obtainMessage(errorWhat,map);
		handlerError.sendMessage(message);
	}

	private void sendLoading(int what) {
		Message message  =handlerError.obtainMessage(what);
		handlerError.sendMessage(message);
	}


	public void setLoginStatus(){
		GHConfigSharedPreferences cfgsp = new GHConfigSharedPreferences(context);
		cfgsp.setLoginStatus(true);
		// kept until a logout: the next login starts with the saved session (GhSdkLoginActivity)
		cfgsp.setLoginFree(true);
	}


	/**
	 * Reads user, session, role and server from GHAppInfo on the calling thread, using empty
	 * strings for anything missing. It then hands the filled GHLogDto to addLogEvent on a new
	 * thread, so the file and network work stays off the caller.
	 */
	public void handlerLogEvent(final Object eventType, final Map<String,Object> map) {

		final GHLogDto logDto = new GHLogDto();

		final GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
		String userid = "";
		if(user != null) {
			userid = user.getUserid();
		}

		String sessid = "";
		if(user != null) {
			sessid = user.getSessionid();
		}

		final GHRoleIdInfo roleIdInfo = GHAppInfo.getInstance().getRoleInfo(context,userid);
		String roleid = "";
		if(roleIdInfo != null) {
			roleid = roleIdInfo.getRoleId();
		}

		String rolename = "";
		if(roleIdInfo != null) {
			rolename = roleIdInfo.getRoleName();
		}

		String rolelevel = "";
		if(roleIdInfo != null) {
			rolelevel = roleIdInfo.getLevel();
		}

		final GHUserServer userServer = GHAppInfo.getInstance().getServer(context);
		String servercode = "";
		if(userServer != null) {
			servercode = userServer.getServercode();
		}

		logDto.setUserid(userid);
		logDto.setRoleid(roleid);
		logDto.setRoleLevel(rolelevel);
		logDto.setRolename(rolename);
		logDto.setSessid(sessid);
		logDto.setServercode(servercode);

		new Thread(new Runnable() {
			@Override
			public void run() {
				addLogEvent(context,eventType,map,logDto);
			}
		}).start();
	}


	/**
	 * Records the event (with its map when one is given), then reads every stored log line and
	 * parses each as a JSON object. All of them go up as one Base64 array with urlid 502; nothing
	 * is sent when the file is empty.
	 */
	public void addLogEvent(Context context,Object eventType, Map<String, Object> map, GHLogDto ghLogDto) {

		if(map!=null){
			GHLog.addLogEvent(context,eventType,map,ghLogDto);
		} else {
			GHLog.addLogEvent(context,eventType,ghLogDto);
		}


		//将日志添加到日志文件
		List<String> result = GHIOUtil.readLog(context);
		if(result.size() > 0) {
			JSONArray jsonArray = new JSONArray();

			for (String str : result){
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);
				jsonArray.add(jsonObject);
			}

			String logJson = jsonArray.toJSONString();
			final String content = Base64.encodeToString(logJson.getBytes(), Base64.DEFAULT);
			String timestamp = System.currentTimeMillis()+"";
			String signature = MD5.getMD5(timestamp+ GHConfig.LOGIN_KEY);
			HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("content",content);
			hashMap.put("timestamp",timestamp);
			hashMap.put("signature",signature);

			GHPostBean ghPostBean = new GHPostBean(GHConfig.EVENT_LOG_URL, 502, hashMap);
			ghPostBean.setHandlerError(false);
			ghPostBean.setShowLoading(false);
			ghPostBean.setHandlerService(false);
			ghPostBean.setShowErrorToast(false);
			ghPostBean.setNative(true);
			jsonRequest(ghPostBean);
		}
	}
}

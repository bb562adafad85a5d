/*
 * Replays stored in-app purchase records one at a time: start loads them off the main thread and
 * the Handler keeps the list. getConin then sends the record at indexRequest to the order-based
 * request (705) or the recovery request (706), or hands it to AddPayAction when PurchaseState is
 * 1. A 705/706 response removes that record and moves to the next one; a first failure retries the
 * same index after 30 seconds, and a second failure skips ahead. listCoinStatus and indexRequest
 * are shared by these steps, so each request is started only after the previous one answers or
 * fails.
 */
package com.gh.platform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GHCoinAction extends GHAction {
	/**
	 * Remembers order ids that have already failed once; only whether a key is present is checked,
	 * never its value.
	 */
	private Map<String,Integer> mapRequestCount = new HashMap<String, Integer>();
	public GHCoinAction(Context context) {
		super(context);
	}

	private List<GHCoinStatus> listCoinStatus;

	/**
	 * Position in listCoinStatus of the record being processed; it only ever grows.
	 */
	private int indexRequest  =0;

	public void start(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<GHCoinStatus> listCoinStatus=GHCoinUtil.get(context);
				Message message  = new Message();
				message.what=LOADING;
				message.obj =listCoinStatus;
				handler.sendMessage(message);
			}
		}).start();

	}

	private static final int LOADING=1;

	/**
	 * Runs on the Looper of the constructing thread; processing starts only when the loaded list
	 * is non-empty, from the current indexRequest.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==LOADING){
				listCoinStatus =(List<GHCoinStatus>) msg.obj;
				if(listCoinStatus!=null&&listCoinStatus.size()>0){
					getConin(indexRequest);
				}
			}
		}
	};

	/**
	 * Expects statusData to be JSON holding PurchaseState, OrderId, OriginalJson and Sku; records
	 * with ghOrderId also need sv for the server id. A missing key throws JSONException, which is
	 * printed and sends no request, so indexRequest stays on this record. The PurchaseState 1
	 * branches send nothing from this action either.
	 */
	public void getConin(int index) {
		GHCoinStatus efunfunCoinStatus = listCoinStatus.get(index);
		GHDebug.debug(context, "getConin efunfunCoinStatus:"+efunfunCoinStatus);
		String statusData = efunfunCoinStatus.getStatusData();
		try {
			JSONObject jsonObject = new JSONObject(statusData);
			String PurchaseState = jsonObject.getString("PurchaseState");
			String OrderId = jsonObject.getString("OrderId");
			String OriginalJson = jsonObject.getString("OriginalJson");
			String Sku = jsonObject.getString("Sku");
			if(jsonObject.has("ghOrderId")){
				String ghOrderId = jsonObject.getString("ghOrderId");
				String serverid = jsonObject.getString("sv");
				if(Integer.parseInt(PurchaseState)!=1){
					sendCoinRequest(OriginalJson, OrderId, serverid, ghOrderId);
				} else {

					AddPayAction.AddInfo info = new AddPayAction.AddInfo();
					info.setOriginalJson(OriginalJson);
					info.setPurchaseOrderId(OrderId);
					info.setServerId(serverid);
					info.setGHOrderId(ghOrderId);

					//服务器验证
					AddPayAction addPayAction = new AddPayAction(context, info);
				}
			} else {
				if(Integer.parseInt(PurchaseState)!=1){
					reSendCoinRequest(OriginalJson, Sku, OrderId);
				} else {
					AddPayAction.AddInfo info = new AddPayAction.AddInfo();
					info.setOriginalJson(OriginalJson);
					info.setPurchaseOrderId(OrderId);
					info.setSku(Sku);

					//服务器验证
					AddPayAction addPayAction = new AddPayAction(context, info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int jsonid, int errorcode, GHPostBean postBead) {
		super.jsonRequestHandle(response, jsonid, errorcode, postBead);
		//可以删除该条支付自动重新请求记录
		if(jsonid==705||jsonid==706){
			GHCoinUtil.remove(context, (String)postBead.getData().get("gpOrderId"));
			indexRequest++;
			if(indexRequest<listCoinStatus.size()){
				getConin(indexRequest);
			}
		}
	}



	public void sendCoinRequest(String OriginalJson, String OrderId,
			String serverid, String ghOrderId) {

		// authorization is the Base64 of "G:S:V:android:P", built from game code, the record's
		// server id, version and platform; the purchase JSON is also Base64-encoded, as
		// sdkOriginal.
		String authorization = Base64.encodeToString(((GHAppInfo.getInstance()
				.getGameCode(context))
				+ ":" + (serverid) + ":" + (GHAppInfo.getInstance()
				.getVersion(context)) + ":android:" + (GHAppInfo
				.getInstance().getPlatform(context))).getBytes(),
				Base64.DEFAULT);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authorization", authorization);
		params.put("sdkOriginal",
				Base64.encodeToString(OriginalJson.getBytes(), Base64.DEFAULT));
		params.put("sdkStatus", "1");
		params.put("gdOrderid", ghOrderId);

		GHPostBean ghPostBean = new GHPostBean("https://pay.example/google/pay", 705,
				params);

		ghPostBean.setShowLoading(false);
		ghPostBean.setHandlerError(false);
		ghPostBean.setHandlerService(false);
		ghPostBean.setShowRetry(false);
		ghPostBean.setTime(120000);

		// The purchase order id rides along in the bean's data so the response and failure
		// handlers know which record to remove or retry.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("gpOrderId", OrderId);

		ghPostBean.setData(data);

		jsonRequest(ghPostBean);
	}

	/**
	 * Used for records without a ghOrderId; it takes server and role from the current session. It
	 * returns without sending when user, server or role is missing, which leaves indexRequest
	 * where it is.
	 */
	public void reSendCoinRequest(String OriginalJson,String Sku, String OrderId) {

		try {
			GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
			if(userInfo == null) {
				return;
			}

			GHServerInfo server = GHAppInfo.getInstance().getServer(context);
			if(server == null) {
				return;
			}

			GHRoleIdInfo roleIdInfo = GHAppInfo.getInstance().getRoleInfo(context,userInfo.getUserid());
			if(roleIdInfo == null) {
				return;
			}

			String authorization = Base64.encodeToString(((GHAppInfo.getInstance()
					.getGameCode(context))
					+ ":" + (server.getServercode()) + ":" + (GHAppInfo.getInstance()
					.getVersion(context)) + ":android:" + (GHAppInfo
					.getInstance().getPlatform(context))).getBytes(),
					Base64.DEFAULT);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("authorization", authorization);
			params.put("sdkOriginal",
					Base64.encodeToString(OriginalJson.getBytes(), Base64.DEFAULT));
			params.put("sdkStatus", "1");
			params.put("machineid",GHAppInfo.getInstance().getMachineID(context));
			params.put("sessionid",userInfo.getSessionid());
			params.put("token",userInfo.getToken());
			params.put("roleid",roleIdInfo.getRoleId());
			params.put("productid",Sku);
			params.put("timestamp",GHTimeUtil.getTimestamp());

			GHPostBean ghPostBean = new GHPostBean("https://pay.example/google/pay4miss", 706,
					params);

			ghPostBean.setShowLoading(false);
			ghPostBean.setHandlerError(false);
			ghPostBean.setHandlerService(false);
			ghPostBean.setShowRetry(false);
			ghPostBean.setTime(120000);

			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("gpOrderId", OrderId);

			ghPostBean.setData(data);
			jsonRequest(ghPostBean);

		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 延迟
	 */
	public void failReRequest(final int index){
		// Re-runs getConin for the given index after 30000 ms, on a Handler bound to the calling
		// thread's Looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getConin(index);
			}
		}, 30000);
	}

	@Override
	public void requestFailed(String errorMsg, int code,GHPostBean ghPostBean) {
		super.requestFailed(errorMsg, code, ghPostBean);

		// The first failure for an order schedules a delayed retry of the same index and marks the
		// order. A second failure then takes the other branch and moves on, and that record stays
		// stored because only a response removes it.
		if(code == 705 || code == 706){
			String gpOrderId = (String) ghPostBean.getData().get("gpOrderId");
			if(mapRequestCount.containsKey(gpOrderId)){//请求失败过
				indexRequest++; //不再重新获取新代币信息
				if(indexRequest<listCoinStatus.size()){
					getConin(indexRequest);
				}
			} else {
				failReRequest(indexRequest);
				mapRequestCount.put(gpOrderId, 2);
			}
		}
	}
}

/*
 * Validates the payment and analytics parameters a game passes in. It runs one check at a time in
 * a fixed order and stops at the first failure. Each failure calls showErrorMessage, which logs
 * the message and shows it in one shared, centered toast on the main thread. The ProductInfo and
 * AnalyticsInfo checks also send a DebugLog holding the object's Gson JSON through DebugLogUtil,
 * on failure and again with an empty message on success. The Map overloads apply the same kind of
 * rules to fixed string keys and send no DebugLog.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrano.utils.PTLog;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.Map;
import java.util.regex.Pattern;

public class RSDKChecker {
	
	/**
	 * Digits only. Because * allows zero digits, an empty string also matches, so every caller
	 * tests emptiness separately first whenever a value is required.
	 */
	public static final String numberPattern = "^[0-9]*$";

	/**
	 * One or more digits, an optional dot, then at most two digits. "12", "12.5" and "0.99" pass,
	 * and "12." also passes because the digits after the dot may number zero. ".5", "1.234" and
	 * "-1" fail.
	 */
	public static final String pricePattern = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
	
	/**
	 * Read and cast once, when the class is initialized, so every toast uses the context
	 * PluginWrapper returned at that moment. A context that is not an Activity makes the cast
	 * throw during class initialization.
	 */
	static final Activity mContext = (Activity) PluginWrapper.getContext();
	
	/**
	 * Created lazily and then reused by showErrorMessage; it is only read or written inside the
	 * runnable posted to the main thread.
	 */
	private static Toast commonToast;
	
	/**
	 * Checks, in this order: price, productId, productName, coinNum, productCount, zoneId,
	 * gameUserId, roleUserName, roleLevel, roleVipLevel. The first failure logs, toasts and
	 * returns false, so later fields are never examined. For example, a product with price "9.99",
	 * coinNum "abc" and an empty zoneId is rejected at coinNum.
	 */
	public static boolean checkProductInfo(ProductInfo product) {
		
		// Emptiness is tested before the pattern so a null price never reaches matches().
		if(TextUtils.isEmpty(product.getPrice())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：price不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：price不能为null或空字符串");
			return false;
		}
		
		if(!product.getPrice().matches(RSDKChecker.pricePattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：price格式不正确", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：price格式不正确");
			return false;
		}
		
		if(TextUtils.isEmpty(product.getProductId())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productId不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：productId不能为null或空字符串");
			return false;
		}
		
		if(TextUtils.isEmpty(product.getProductName())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productName不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：productName不能为null或空字符串");
			return false;
		}
		
		if(TextUtils.isEmpty(product.getCoinNum())){
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：coinNum不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：coinNum不能为null或空字符串");
			return false;
		}
		
		if(!product.getCoinNum().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：coinNum格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：coinNum格式不正确，须由纯数字组成");
			return  false;
		}
		
		// productCount is optional: null or empty passes, and only a non-empty value must be all
		// digits. The && short circuit keeps matches() off a null.
		if(!TextUtils.isEmpty(product.getProductCount()) && !product.getProductCount().matches(RSDKChecker.numberPattern)){
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productCount格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：productCount格式不正确，须由纯数字组成");
			return  false;
		}
		
		if(TextUtils.isEmpty(product.getZoneId())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：zoneId不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：zoneId不能为null或空字符串");
			return false;
		}
		
		// zoneId must be all digits, while gameUserId below has only a length limit and may hold
		// any characters.
		if(!product.getZoneId().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：zoneId格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：zoneId格式不正确，须由纯数字组成");
			return  false;
		}
		
		if(TextUtils.isEmpty(product.getGameUserId())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：gameUserId不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：gameUserId不能为null或空字符串");
			return false;
		}
		
		// Up to 100 characters pass; a 101-character id fails.
		if (product.getGameUserId().length() > 100) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：gameUserId长度不能超过 100 个字符", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：gameUserId长度不能超过 100 个字符");
			return false;
		}
		
		if(TextUtils.isEmpty(product.getRoleUserName())) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleUserName不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：roleUserName不能为null或空字符串");
			return false;
		}
		
		if(!TextUtils.isEmpty(product.getRoleLevel()) && !product.getRoleLevel().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：roleLevel格式不正确，须由纯数字组成");
			return  false;
		}
		
		if(!TextUtils.isEmpty(product.getRoleVipLevel()) && !product.getRoleVipLevel().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
			return  false;
		}
		
		// Passing products are logged too, with an empty message, so every checked order reaches
		// the server log.
		DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "", new Gson().toJson(product)));
		
		return true;
	}
	
	/**
	 * Checks a payment analytics event using the same first-failure-wins pattern. A null object
	 * returns false with a toast only, because there is nothing to serialize for the DebugLog.
	 * Unlike checkProductInfo, gameUserID must be all digits, orderID is required, and there is no
	 * length limit on the user id.
	 */
	public static boolean checkPayAnalyticsData(AnalyticsInfo product) {
		
		if(product == null) {
			showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
			return false;
		}
		
		if(TextUtils.isEmpty(product.getGameUserID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：gameUserID不能为null或空字符串");
			return false;
		}
		
		if(!product.getGameUserID().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
			return false;
		}
		
		if(TextUtils.isEmpty(product.getGameUserName())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserName不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：gameUserName不能为null或空字符串");
			return false;
		}

		if(!TextUtils.isEmpty(product.getRoleLevel()) && !product.getRoleLevel().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
			return false;
		}
		
		if(!TextUtils.isEmpty(product.getRoleVipLevel()) && !product.getRoleVipLevel().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
			return false;
		}
		
		if (TextUtils.isEmpty(product.getZoneID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：zoneID不能为null或空字符串");
			return false;
		}
		
		// Pattern.matches compiles the pattern and matches the whole input, which gives the same
		// result as the String.matches calls used elsewhere.
		if (!Pattern.matches(numberPattern, product.getZoneID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return false;
		}
		
		if (TextUtils.isEmpty(product.getOrderID())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：orderID不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：orderID不能为null或空字符串");
			return false;
		}
		
		if (TextUtils.isEmpty(product.getPrice())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：price不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：price不能为null或空字符串");
			return false;
		}
		
		if(!product.getPrice().matches(RSDKChecker.pricePattern)) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：price格式不正确", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：price格式不正确");
			return false;
		}
		
		if (TextUtils.isEmpty(product.getCoinNum())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：coinNum不能为null或空字符串", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：coinNum不能为null或空字符串");
			return false;
		}
		
		if (!Pattern.matches(numberPattern, product.getCoinNum())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成");
			return false;
		}
		
		if (!TextUtils.isEmpty(product.getProductCount()) && !Pattern.matches(numberPattern, product.getProductCount())) {
			DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：productCount格式不正确，须由纯数字组成", new Gson().toJson(product)));
			showErrorMessage("支付统计失败，参数错误：productCount格式不正确，须由纯数字组成");
			return false;
		}
		
		// Success is logged with an empty message, as in checkProductInfo.
		DebugLogUtil.logToServer(new DebugLog("支付统计", "", new Gson().toJson(product)));
		
		return true;
	}

	/**
	 * Map form of the payment analytics check, using the snake_case keys below; failures only
	 * toast and write to PTLog. A missing key reads as null and is treated as an empty value. Here
	 * game_user_id need not be numeric, unlike getGameUserID in the object form, and num_items is
	 * required and must be all digits.
	 */
	public static boolean checkPayAnalyticsData(Map<String, String> paramMap) {
		if(paramMap == null) {
			showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
			return false;
		}
		
		if(TextUtils.isEmpty(paramMap.get("game_user_id"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
			return false;
		}
		
		if(TextUtils.isEmpty(paramMap.get("game_user_name"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
			return false;
		}

		// level and vip_level are optional; only a non-empty value must be all digits.
		if(!TextUtils.isEmpty(paramMap.get("level")) && !paramMap.get("level").matches(RSDKChecker.numberPattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
			return false;
		}
		
		if(!TextUtils.isEmpty(paramMap.get("vip_level")) && !paramMap.get("vip_level").matches(RSDKChecker.numberPattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("server_id"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("server_name"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_NAME不能为null或空字符串");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("currency"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CURRENCY不能为null或空字符串");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("price"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE不能为null或空字符串");
			return false;
		}
		
		// Reached only when price is non-empty, so matches() never sees null.
		if(!paramMap.get("price").matches(RSDKChecker.pricePattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE格式不正确");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("num_items"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS不能为null或空字符串");
			return false;
		}
		
		if (!paramMap.get("num_items").matches(RSDKChecker.numberPattern)) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS格式不正确，须由纯数字组成");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("content_type"))) {
			showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CONTENT_TYPE不能为null或空字符串");
			return false;
		}
		return true;
	}

	/**
	 * eventType is prefixed to every toast and to the DebugLog tag, so one method serves several
	 * event kinds. registTimestamp is the only field where null and empty are treated differently.
	 */
	public static boolean checkUserAnalyticsData(AnalyticsInfo userInfo, String eventType) {
		if(userInfo == null) {
			showErrorMessage(eventType + "统计失败，参数错误：AnalyticsInfo不能为null");
			return false;
		}
		
		if(TextUtils.isEmpty(userInfo.getGameUserID())) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：gameUserID不能为null或空字符串");
			return false;
		}
		
		if(!userInfo.getGameUserID().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：gameUserID格式不正确，须由纯数字组成", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
			return false;
		}
		
		if(TextUtils.isEmpty(userInfo.getGameUserName())) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：gameUserName不能为null或空字符串", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：gameUserName不能为null或空字符串");
			return false;
		}

		if(!TextUtils.isEmpty(userInfo.getRoleLevel()) && !userInfo.getRoleLevel().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
			return false;
		}

		if(!TextUtils.isEmpty(userInfo.getRoleVipLevel()) && !userInfo.getRoleVipLevel().matches(RSDKChecker.numberPattern)) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
			return false;
		}
		
		if (TextUtils.isEmpty(userInfo.getZoneID())) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：zoneID不能为null或空字符串");
			return false;
		}
		
		if (!Pattern.matches(numberPattern, userInfo.getZoneID())) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return false;
		}

		// Only null is rejected here; an empty string falls through and passes the next check.
		if (userInfo.getRegistTimestamp()==null) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：registTimestamp不能为null" , new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：registTimestamp不能为null");
			return false;
		}
		
		// A non-empty value needs exactly 10 digits. "1234567890" passes, while a 13-digit value,
		// a 9-digit value or "12345abcde" fails.
		if(!"".equals(userInfo.getRegistTimestamp()) && (!(userInfo.getRegistTimestamp().length()==10)||!userInfo.getRegistTimestamp().matches(RSDKChecker.numberPattern))) {
			DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成", new Gson().toJson(userInfo)));
			showErrorMessage(eventType + "统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成");
			return false;
		}
		
		// Success is logged with an empty message, so the server sees every checked user event.
		DebugLogUtil.logToServer(new DebugLog(eventType + "统计checkUserAnalyticsData", "", new Gson().toJson(userInfo)));
		
		return true;
	}

	/**
	 * Map form of the user analytics check. It needs server_id but not server_name, does not
	 * require game_user_id to be numeric, and never checks the timestamp's length.
	 */
	public static boolean checkUserAnalyticsData(Map<String, String> paramMap, String eventType) {
		if(paramMap == null) {
			showErrorMessage(eventType + "统计失败，参数错误：paramMap不能为null");
			return false;
		}
		
		if(TextUtils.isEmpty(paramMap.get("game_user_id"))) {
			showErrorMessage(eventType + "统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
			return false;
		}
		
		if(TextUtils.isEmpty(paramMap.get("game_user_name"))) {
			showErrorMessage(eventType + "统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
			return false;
		}

		if(!TextUtils.isEmpty(paramMap.get("level")) && !paramMap.get("level").matches(RSDKChecker.numberPattern)) {
			showErrorMessage(eventType + "统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
			return false;
		}
		
		if(!TextUtils.isEmpty(paramMap.get("vip_level")) && !paramMap.get("vip_level").matches(RSDKChecker.numberPattern)) {
			showErrorMessage(eventType + "统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
			return false;
		}
		
		if (TextUtils.isEmpty(paramMap.get("server_id"))) {
			showErrorMessage(eventType + "统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
			return false;
		}

		// timestamp is validated only for the event type "登录"; other event types accept any value.
		// When it is checked, an empty value passes, and otherwise any number of digits is
		// accepted.
		if("登录".equals(eventType)) {
			if(!TextUtils.isEmpty(paramMap.get("timestamp")) && "登录".equals(eventType) && !paramMap.get("timestamp").matches(RSDKChecker.numberPattern)) {
				showErrorMessage(eventType + "统计失败，参数错误：EVENT_PARAM_TIMESTAMP格式不正确，须由纯数字组成");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The message goes to PTLog under tag "TIPS" immediately on the calling thread. The toast work
	 * is then handed to PluginWrapper.runOnMainThread, so this method can be called from any
	 * thread.
	 */
	public static void showErrorMessage(final String message){
		PTLog.t("TIPS").e(message);
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// The first call creates the toast and centers it. Gravity is set only here, and
				// later calls reuse the same toast.
				if(commonToast == null){
					commonToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
					commonToast.setGravity(Gravity.CENTER, 0, 0);
				}
				// Resetting the duration and text on the shared toast makes a new message replace
				// the one already on screen instead of queuing a second toast.
				commonToast.setDuration(Toast.LENGTH_SHORT);
				commonToast.setText(message);
				commonToast.show();
			}
		});
	}

	/**
	 * Validates an order map with capitalized keys in a single else-if chain. The first branch
	 * that fires returns false, and the final return true is reached only when none fires. It
	 * toasts but sends no DebugLog. Server_Id and Role_Id are required but have no format rule,
	 * unlike zoneId in checkProductInfo.
	 */
	public static boolean checkOrders(Map<String, String> orderInfo){
		if(TextUtils.isEmpty(orderInfo.get("Product_Price"))) {
			showErrorMessage("支付失败，参数错误：Product_Price不能为null或空字符串");
			return false;
		} else if(!orderInfo.get("Product_Price").matches(RSDKChecker.pricePattern)) {
			showErrorMessage("支付失败，参数错误：Product_Price格式不正确");
			return false;
		} else if(TextUtils.isEmpty(orderInfo.get("Product_Id"))) {
			showErrorMessage("支付失败，参数错误：Product_Id不能为null或空字符串");
			return false;
		} else if(TextUtils.isEmpty(orderInfo.get("Product_Name"))) {
			showErrorMessage("支付失败，参数错误：Product_Name不能为null或空字符串");
			return false;
		} else if(TextUtils.isEmpty(orderInfo.get("Coin_Num"))) {
			showErrorMessage("支付失败，参数错误：Coin_Num不能为null或空字符串");
			return false;
		} else if(!orderInfo.get("Coin_Num").matches(RSDKChecker.numberPattern)) {
			showErrorMessage("支付失败，参数错误：Coin_Num格式不正确，须由纯数字组成");
			return false;
		} else if(!TextUtils.isEmpty(orderInfo.get("Product_Count")) && !orderInfo.get("Product_Count").matches(RSDKChecker.numberPattern)){
			showErrorMessage("支付失败，参数错误：Product_Count格式不正确，须由纯数字组成");
			return false;
		} else if(TextUtils.isEmpty(orderInfo.get("Server_Id"))) {
			showErrorMessage("支付失败，参数错误：Server_Id不能为null或空字符串");
			return false;
		} else if(TextUtils.isEmpty(orderInfo.get("Role_Id"))) {
			showErrorMessage("支付失败，参数错误：Role_Id不能为null或空字符串");
			return false;
		} else if(!TextUtils.isEmpty(orderInfo.get("Role_Level")) && !orderInfo.get("Role_Level").matches(RSDKChecker.numberPattern)) {
			showErrorMessage("支付失败，参数错误：Role_Level格式不正确，须由纯数字组成");
			return  false;
		} else if(!TextUtils.isEmpty(orderInfo.get("Role_Vip_Level")) && !orderInfo.get("Role_Vip_Level").matches(RSDKChecker.numberPattern)) {
			showErrorMessage("支付失败，参数错误：Role_Vip_Level格式不正确，须由纯数字组成");
			return  false;
		}
		return true;
	}
}

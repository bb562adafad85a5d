/*
 * Status strings the Alipay client reports after a payment attempt. They are Strings, so compare
 * them with equals. Codes 8000 and 6004 leave the order's outcome to be checked later.
 */
package com.gh.platform.constant;

public class AliPayResultCode {

	/** 充值成功 */	
	public static final String RESULT_9000 = "9000";
	/** 正在处理中，支付结果未知（有可能已经支付成功），请查询订单列表中后续该订单的状态 */
	public static final String RESULT_8000 = "8000";
	/** 订单支付失败 */
	public static final String RESULT_4000 = "4000";
	/** 重复请求 */
	public static final String RESULT_5000 = "5000";
	/** 用户中途取消 */
	public static final String RESULT_6001 = "6001";
	/** 网络连接出错 */
	public static final String RESULT_6002 = "6002";
	/** 支付结果未知（有可能已经支付成功），请查询订单列表中后续该订单的状态 */
	public static final String RESULT_6004 = "6004";
}

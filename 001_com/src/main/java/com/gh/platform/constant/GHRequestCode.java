/*
 * Numeric codes, one per kind of request, grouped by hundreds: 1xx login, 2xx binding, password
 * and verification, 3xx customer service, 4xx servers, items, phone areas and system messages, 5xx
 * error and step logging, 6xx gifts, 7xx orders, and 8xx Alipay and WeChat payments. 3031, the
 * message refresh code, sits outside this three-digit pattern. Within a group, declaration order
 * does not follow the numbers (203 is declared before 201, and 704 after 708).
 */
package com.gh.platform.constant;

/**
 * Every field is a static final int, so the compiler copies its value into each class that uses
 * it; a changed value takes effect there only after that class is recompiled. GH_ADV_START and
 * GH_REQUEST_CODE_VALID_EMAIL are both 213, so code that checks this value cannot tell the two
 * apart, and one switch cannot list both as case labels. The values 201 and 203 are also used in
 * GHResultCode, for its two LOGIN_BINDING constants.
 */
public class GHRequestCode {

	/** 试玩登录 */
	public static final int GH_REQUEST_CODE_LOGIN_TRIAL = 101;
	/** 第三方登录 */
	public static final int GH_REQUEST_CODE_LOGIN_THIRD = 102;
	/** 会员登录 */
	public static final int GH_REQUEST_CODE_LOGIN_MEMBER = 103;
	/**免费登录*/
	public static final int GH_REQUEST_CODE_LOGIN_FREE = 104;

	/** 找回密码绑定手机 */
	public static final int GH_REQUEST_CODE_LOGIN_BINDING_PHONE = 203;

	/** 找回密码绑定邮箱 */
	public static final int GH_REQUEST_CODE_LOGIN_BINDING_EMAIL = 201;

	/** 绑定Facebook */
	public static final int GH_REQUEST_CODE_LOGIN_BINDING_FACEBOOK = 217;

	/** 忘记密码 */
	public static final int GH_FORGET_SMS = 202;
	/** 绑定手机 */
	public static final int GH_BIND_SMS = 210;

	/** 发送邮件 */
	public static final int GH_REQUEST_CODE_SEND_EMAIL = 212;

	/** 鉴别绑定手机是否存在 */
	public static final int GH_REQUEST_CODE_FIND_UID_BINDING_MOBILE = 204;

	/** 鉴别绑定邮箱是否存在 */
	public static final int GH_REQUEST_CODE_FIND_UID_BINDING_EMAIL = 205;

	/** 忘记密码(用户名格式检查) */
	public static final int GH_REQUEST_CODE_FORGET_PASSWORD = 207;
	/** 验证短信验证码是否正确 */
	public static final int GH_VALID_SMS = 211;
	/** 忘记密码(用户名存在校验) */
	public static final int GH_REQUEST_CODE_CHECK_UID = 209;
	/** 重置密码 */
	public static final int GH_REQUEST_CODE_GH_RESET_PASSWORD = 208;
	/** 验证邮箱验证码是否正确 */
	public static final int GH_REQUEST_CODE_VALID_EMAIL = 213;
	/** 客服中心积分查询 */
	public static final int GH_REQUEST_CODE_CS_SCORE = 304;
	/** 获取问题列表 */
	public static final int GH_REQUEST_CODE_GET_QUESTION_LIST = 302;
	/** 获取问答列表 */
	public static final int GH_REQUEST_CODE_GET_QA_LIST = 303;
	/** 发送问题 */
	public static final int GH_REQUEST_CODE_SEND_QUESTION = 305;
	/** 保存记录 */
	public static final int GH_REQUEST_CODE_SAVE = 306;
	/** 获取玩家相关信息*/
	public static final int GH_REQUEST_CODE_CS_INFO = 307;

	/** 查询最新的游戏相关消息信息 */
	public static final int GH_REQUEST_CODE_REFRESH_MSG = 3031;
	/**获取可用礼包列表*/
	public static final int GH_REQUEST_CODE_GAME_GIFT_LIST = 601;
	/**领取礼包*/
	public static final int GH_REQUEST_CODE_GET_GAME_GIFT = 602;
	// --------------------------------------------------

	/** 指定区服 */
	public static final int GH_REQUEST_CODE_APPOIT_SERVER = 402;
	/** 获取服务器列表 */
	public static final int GH_REQUEST_CODE_GET_SERVICE_LIST = 403;
	/**保存玩家选择的服务器信息*/
	public static final int GH_REQUEST_CODE_SAVE_SERVER =411;
	/** 检查最新服务器 */
	public static final int GH_REQUEST_CODE_CHECK_SERVER = 404;
	/**获取查询电话归属地的列表*/
	public static final int GH_REQUEST_CODE_GET_PHONE_AREA = 409;
	/** 获取道具相关信息 */
	public static final int GH_REQUEST_CODE_GH_PAY_GET_ITEM_LIST = 405;

	/** 获取GP道具列表 */
	public static final int GH_REQUEST_CODE_GH_PAY_GET_GP_ITEM_LIST = 406;
	/**获取系统消息*/
	public static final int GH_REQUEST_CODE_SYSTEM_MESSAGE = 408;


	// --------------------------------------------------
	/** 订单列表 */
	public static final int GH_REQUEST_CODE_GH_GET_ORDER = 703;
	/** 重新提交订单 */
	public static final int GH_REQUEST_CODE_GH_PAY_RETRY = 705;
	/** 删除失效订单 */
	public static final int GH_REQUEST_CODE_GH_PAY_MISS = 706;
	/** 上报游戏消耗商品ID */
	public static final int GH_REQUEST_CODE_GH_PAY_CONSUME_ALL = 707;
	/** 上报游戏消耗商品ID-订单作废 */
	public static final int GH_REQUEST_CODE_GH_PAY_CANCEL = 708;
	/** 订单提交 */
	public static final int GH_REQUEST_CODE_GH_PAY = 704;

	// --------------------------------------------------
	/** 获取问题类型列表*/
	public static final int GH_REQUESTION_CODE_GET_QUESTION_TYPE_LIST=410;
	/** 获取支付宝订单 */
	public static final int GH_REQUEST_CODE_GET_ALI_ORDER = 801;
	/** 支付宝请求 */
	public static final int GH_REQUEST_CODE_GET_ALI_PAY = 802;
	/** 获取微信订单 */
	public static final int GH_REQUEST_CODE_GET_WECHAT_ORDER = 803;
	/** 微信充值请求 */
	public static final int GH_REQUEST_CODE_GET_WECHAT_PAY = 804; 

	// --------------------------------------------------
	/** 广告活动 */
	public static final int GH_ADV_START = 213;
	//分割线**********************************************
	/** 错误日志记录 */
	public static final int GH_ERR_LOG = 501;
	/** 关键步骤日志记录 */
	public static final int GH_EVENT_LOG = 502;

}

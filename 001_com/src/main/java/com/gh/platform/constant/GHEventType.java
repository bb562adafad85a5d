/*
 * Integer codes that name user actions and screens in the login, binding, payment, sharing and
 * game flows, for use as event types when steps are logged. One static field holds the type of the
 * current event.
 */
package com.gh.platform.constant;

/**
 * The fields are static but not final, so any code can reassign them at runtime, and every reader
 * sees the change.
 */
public class GHEventType {

	/** 当前事件类型 */
	public static int GH_EVENT_TYPE;

	/**提交日志*/
	public static int GH_EVENT_TYPE_START=1;//登录界面图标展示 
	/**
	 * Declaration order does not follow the values. Across the class each code from 1 to 29
	 * appears exactly once, so a new event needs an unused number such as 30.
	 */
	public static int GH_EVENT_TYPE_ACCOUNT_FIND=6;//帐号找回
	public static int GH_EVENT_TYPE_ACCOUNT_LOGIN=4;//帐号直接登录
	public static int GH_EVENT_TYPE_NULL_LOGIN=5;
	public static int GH_EVENT_TYPE_GUEST_LOGIN=2;//游客登陆弹出界面 
	public static int GH_EVENT_TYPE_GUEST_FIND=7;//游客直接找回
	public static int GH_EVENT_TYPE_FB_LOGIN=3;//fb登录界面
	public static int GH_EVENT_TYPE_FB_SHARE=18;//fb分享
	public static int GH_EVENT_TYPE_FB_INVITE=19;//fb邀请
	public static int GH_EVENT_TYPE_OPEN_PAY=11;//打开支付界面
	public static int GH_EVENT_TYPE_OPEN_QUERY_ORDER=13;//打开查询订单界面
	public static int GH_EVENT_TYPE_PHONE_BIND=9;//绑定手机页面
	public static int GH_EVENT_TYPE_EMAIL_BIND=10;//绑定邮箱界面
	public static int GH_EVENT_TYPE_GUEST_BIND=16;//游客绑定界面
	public static int GH_EVENT_TYPE_ACCOUNT_BIND=8;//账号绑定界面
	public static int GH_EVENT_TYPE_START_GAME=22;//开始游戏
	public static int GH_EVENT_TYPE_CREATE_ROLE=20;//创建角色
	public static int GH_EVENT_TYPE_SELECT_ROLE=23;//选择角色
	public static int GH_EVENT_TYPE_LOGOUT=21;//注销
	public static int GH_EVENT_TYPE_SWITCH_SERVER=17;//切换服务器
	public static int GH_EVENT_TYPE_PURCHASE_ITEM=12;//购买道具
	public static int GH_EVENT_TYPE_PURCHASE_SUCCESS=14;//购买成功
	public static int GH_EVENT_TYPE_OPEN_CS=15;//打开客服中心
	public static int GH_EVENT_TYPE_FACEBOOK_BIND=24;//facebook绑定
	public static int GH_EVENT_TYPE_GOOGLE_BIND=29;//google绑定
	public static int GH_EVENT_TYPE_GOOGLE_LOGIN=28;//google登录
	
	/**游戏币业务展示日志*/
	public static int GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS=25;//获取所有游戏币充值列表
	public static int GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS=26;//获取游戏币订单号
	public static int GH_EVEVT_TYPE_GH_CONSUME_SUCCESS=27;//游戏币消耗成功

}

/*
 * Extra key names shared by the activity that fills an Intent and the one that reads it. The
 * system message key and the game gift key are both "data", so one Intent can carry only one of
 * them.
 */
package com.gh.platform.constant;

/**
 * intent传递Extra参数名
 * 
 */
public class GHIntentParams {
	/** 2级Activity加载URI */
	public static final String GH_FROM_LOAD = "loadUrl";
	/** 系统消息对话框传递参数 */
	public static final String GH_SYSTEM_MESSAGE_DATA = "data";
	/** 游戏礼包领取传递参数*/
	public static final String GH_GAME_GIFT_DATA = "data";
	
	public static final String GH_SERVER_CODE="serverCode";

	public static final String GH_BINDING_TYPE = "type";
	
	public static final String GH_BINDING_SHOWID = "showid";
	
	public static final String GH_INTENT_BINGH_NAME = "name";
	
	public static final String GH_BINDING_RANDPWD = "randPwd";
}

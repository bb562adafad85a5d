/*
 * Named integer result codes for login, account, binding, messaging and error outcomes. 1xxx codes
 * cover login and account failures, 2xxx successful account, binding and message operations, 3xxx
 * binding and registration states, and 5001 and 9999 authorization and server errors.
 */
package com.gh.platform.constant;

/**
 * Most constant names end in their own value, which lets a logged number be matched to its name.
 * 404 mirrors the HTTP status of a non-200 reply rather than being a server-defined code.
 */
public class GHResultCode {
	/** 密码错误 */
	public static final int GH_RESULT_CODE_1000 = 1000;
	/** 登录成功 */
	public static final int GH_RESULT_CODE_1001 = 1001;
	/** 账号相关操作失败 */
	public static final int GH_RESULT_CODE_1008 = 1008;
	/** 邮箱激活成功 */
	public static final int GH_RESULT_CODE_2001 = 2001;
	/** 修改密码成功 */
	public static final int GH_RESULT_CODE_2003 = 2003;
	/** 发送成功 */
	public static final int GH_RESULT_CODE_2004 = 2004;
	/** 更改游客为会员成功*/
	public static final int GH_RESULT_CODE_2005 = 2005;
	/** 找回密码绑定手机号成功 */
	public static final int GH_RESULT_CODE_2006 = 2006;
	/** 发送邮件成功 */
	public static final int GH_RESULT_CODE_2008 = 2008;
	/** 用户契约有更新 */
	public static final int GH_RESULT_CODE_2009 = 2009;
	/** 验证短信验证码成功 */
	public static final int GH_RESULT_CODE_2011 = 20111;
	/** 找回密码绑定邮箱 */
	public static final int GH_RESULT_CODE_2012 = 2012;
	/** 修改游客密码成功*/
	public static final int GH_RESULT_CODE_2013 = 2013;
	/** 验证邮箱验证码成功 */
	public static final int GH_RESULT_CODE_2014 = 2014;
	/** 邮箱或手机重新绑定成功 */
	public static final int GH_RESULT_CODE_2015 = 2015;
	/** 该手机号已绑定 */
	public static final int GH_RESULT_CODE_2016 = 2016;
	/** 该邮箱已被人绑定 */
	public static final int GH_RESULT_CODE_2017 = 2017;
	/** 记录已提交完成 */
	public static final int GH_RESULT_CODE_2019 = 2019;
	/** 未绑定邮箱 */
	public static final int GH_RESULT_CODE_3007 = 3007;
	// --------------------------------------------------
	/** http状态不为200 */
	public static final int GH_RESULT_CODE_404 = 404;
	/** fb授权无效 */
	public static final int GH_RESULT_CODE_5001 = 5001;
	/** 服务器错误 */
	public static final int GH_RESULT_CODE_9999 = 9999;
	
	//---------------------------------------------------
	/**没有绑定邮箱账号*/
	public static final int GH_RESULT_CODE_3501=3501;
	/**邮箱已绑定其他账号*/
	public static final int GH_RESULT_CODE_3502=3502;
	/**峰会活动判断未登录或未绑定*/
	public static final int GH_RESULT_CODE_3504=3504;
	/**通过邮件设置重置密码前，验证邮箱成功*/
	public static final int GH_RESULT_CODE_3505=3505;
	/**已经注册账号*/
	public static final int GH_RESULT_CODE_3507=3507;
	
	/**登录界面注册用户*/
	public static final int GH_RESULT_CODE_LOGIN_BINDING_PHONE=203;
	/**
	 * 201 and 203 equal GHRequestCode's GH_REQUEST_CODE_LOGIN_BINDING_EMAIL and
	 * GH_REQUEST_CODE_LOGIN_BINDING_PHONE, so the same number names the email or phone binding
	 * step whether it is read as a request code or as a result code.
	 */
	public static final int GH_RESULT_CODE_LOGIN_BINDING_EMAIL=201;
	
	
	

}

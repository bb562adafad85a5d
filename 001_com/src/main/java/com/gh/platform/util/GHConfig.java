/*
 * Central table of SDK constants: server endpoint URLs, request parameter and response key names,
 * numeric codes for login, binding, payment and web page kinds, local database and log file names,
 * and layout reference sizes. No logic runs here except GAME_FILE_PATH, which is built once when
 * the class loads. Static final fields with constant values are copied into the classes that use
 * them at compile time, so changing one means rebuilding those classes. The plain static fields
 * are read at run time and can be reassigned while the app runs.
 */
package com.gh.platform.util;

import android.os.Environment;

import java.io.File;

public class GHConfig
{
  /**
   * Non-final, so code can redirect this endpoint at run time, and readers see whatever value is
   * current when they read it.
   */
  public static String APPOIT_SERVER = "https://data.sdkservice.example/server/get/appoint/server";
  public static String CS_SAVE="https://customer.sdkservice.example/gameQuestion/answer/save";//客服聊天界面,保存发送，图片，评价
  public static String CS_SCORE="https://customer.sdkservice.example/gameQuestion/question/mark";//客服评分
  /**
   * A compile-time false constant, so branches guarded by it are fixed when the using class is
   * compiled.
   */
  public static final boolean isShowLoginMore=false;//是否展示更多登录方式
  public static String EVENT_LOG_URL="https://log.sdkservice.example/log/db";

  public static String ERR_LOG_URL="https://errorlog.sdkservice.example/errorlog/sdk";
  /**
   * Holds the same URL as GH_LOGIN_TRIAL, but this copy is mutable while GH_LOGIN_TRIAL is final.
   */
  public static String TEST_TOUR_LOGIN_URL="https://user.sdkservice.example/user/tourLogin";

  /**
   * Reference screen sizes are floats, so ratios come out fractional: a 540-pixel width over
   * designWidth gives 0.5, not the 0 that integer division would give.
   */
  public static final float designHeight = 1920.0F;
  public static final float designWidth = 1080.0F;
  /**
   * The window reference is square, 1020 by 1020, unlike the 1080 by 1920 full-screen reference
   * above.
   */
  public static final float designWindowHeight = 1020.0F;
  public static final float designWindowWidth = 1020.0F;
  public static final String FACEBOOK_ERROR = "FacebookError.log";
  public static final String FACEBOOK_SHARE_ERROR = "FacebookShareError.log";
  public static String GAME_NAME_PATH = "SdkService";
  /**
   * Computed once at class load from the external storage root and GAME_NAME_PATH, and it ends in
   * a separator. Assigning GAME_NAME_PATH later does not update it. For example, a root of
   * /storage/emulated/0 gives /storage/emulated/0/SdkService/.
   */
  public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + GAME_NAME_PATH + File.separator;
  public static String GET_QA_LIST = "https://customer.sdkservice.example/gameQuestion/answer/list";//客服聊天获取，聊天记录
  public static String GET_QUESTION_LIST = "https://customer.sdkservice.example/gameQuestion/question/list";
  public static String GET_QUESTION_TYPE_LIST = "https://data.sdkservice.example/enum/getCustomerType";
  public static String GET_STORES = "https://data.sdkservice.example/data/getStoreList";//获取商城游戏列表
  public static final String GH_ADV_START = "https://adv.sdkservice.example/adv/openApps";

  /**
   * Channel labels GH and Google. PLATFORM_GOOGLE below holds the same Google text but is mutable.
   */
  public static final String GH_ANDROID = "GH";
  public static final String GH_ANDROID_GP = "Google";
  /**
   * Binding type codes. Email (3) and phone (4) match the login type codes, but Facebook is 5 here
   * against 1 for login, and Google is 9 against 8, so the two sets must not be swapped.
   */
  public static final int GH_BINDING_TYPE_EMAIL = 3;
  public static final int GH_BINDING_TYPE_FACEBOOK = 5;
  public static final int GH_BINDING_TYPE_GOOGLE = 9;
  public static final int GH_BINDING_TYPE_PHONE = 4;
  public static final String GH_BIND_SMS = "https://user.sdkservice.example/user/userBindSMS";
  public static final String GH_BIND_VALID_SMS ="https://user.sdkservice.example/user/validsms";
  public static String GH_CHECK_SERVER = "https://data.sdkservice.example/server/check";
  public static final String GH_CHECK_UID ="https://user.sdkservice.example/user/checkTouristPwd";
  /**
   * The same android text also appears in GH_VALUE_ANDROID and PAY_GOOGLE. They are separate
   * constants, so changing one leaves the others as they are.
   */
  public static final String GH_COMEFROM = "android";
  public static final String GH_CS_INFO="http://customer.sdkservice.example/cs/getcsInfo";//客服聊天，获取需要接入的服


  public static final String GH_DB_CS_QUESTION_TYPE = "cs_quesiton_type.db";
  public static final String GH_DB_LOGIN_BINDING_RECORD = "login_binding_record.db";
  public static final String GH_DB_NAME_LOGIN_RECORD = "login_record.db";
  public static final String GH_DB_PHONE_AREA = "phone_area_code.db";
  public static final String GH_DB_SYSTEM_MESSAGE_RECORD = "system_message_record.db";
  public static final String GH_FIND_UID_BINDING_EMAIL ="https://user.sdkservice.example/user/forgotNEmailBind";
  public static final String GH_FIND_UID_BINDING_MOBILE ="https://user.sdkservice.example/user/forgotNMobileBind";
  public static final String GH_FORGET_PASSWORD = "https://user.sdkservice.example/user/forgotPwd";
  public static final String GH_FORGET_SEND_EMAIL ="https://user.sdkservice.example/user/forgetPwdMail";
  public static final String GH_FORGET_SMS ="https://user.sdkservice.example/user/forgetPwdSMS";
  /**
   * Web page kind codes are 1, 3, 4 and 5; no code 2 is defined here.
   */
  public static final int GH_FROM_WEB_CLAUSE = 4;
  public static final int GH_FROM_WEB_NOTICE = 5;
  public static final int GH_FROM_WEB_PRIVACY = 1;
  public static final int GH_FROM_WEB_RULES = 3;
  public static final String GH_GAME_GIFT_LIST = "https://activity.sdkservice.example/active/getGamePackage";//礼包列表
  public static final String GH_GET_ALI_ORDER = "http://pay.sdkservice.example/aliPay/order";//支付宝 H5支付
  public static final String GH_GET_ALI_PAY = "http://pay.sdkservice.example/aliPay/pay";

  public static final String GH_GET_GAME_GIFT = "https://activity.sdkservice.example/active/getGamePackageNum";//使用礼包，领取礼包
  public static final String GH_GET_ITEM_LIST = "https://data.sdkservice.example/item/get/itemList";//商品道具种类列表
  public static final String GH_GET_ORDER = "https://pay.sdkservice.example/google/order";
  public static final String GH_GET_PAY_LIST = "https://data.sdkservice.example/payChannel/getGamePayChannel";
  public static final String GH_GET_PHONE_AREA = "https://data.sdkservice.example/enum/getPhoneArea";
  public static final String GH_GET_WECHAT_ORDER = "http://pay.sdkservice.example/wechat/order";
  public static final String GH_GET_WECHAT_PAY = "http://pay.sdkservice.example/wechat/pay";
  /**
   * Binding-flow codes: 1 for GH_LOGIN_BINDING and 2 for GH_TRIAL_BINDING, the latter declared
   * further down.
   */
  public static final int GH_LOGIN_BINDING = 1;
  public static final String GH_LOGIN_BINDING_EMAIL ="https://user.sdkservice.example/user/emailBind";
  public static final String GH_LOGIN_BINDING_FACEBOOK ="https://user.sdkservice.example/user/tourBindFB";
  public static final String GH_LOGIN_BINDING_PHONE ="https://user.sdkservice.example/user/mobileBind";
  public static final String GH_LOGIN_FREE ="https://user.sdkservice.example/user/freeLogin";
  /**
   * Same value as the mutable LOGIN_KEY below. This one is final, so it is inlined into users at
   * compile time.
   */
  public static final String GH_LOGIN_KEY = "YOUR_LOGIN_KEY";
  public static final String GH_LOGIN_MEMBER ="https://user.sdkservice.example/user/phEmailLogin";
  public static final String GH_LOGIN_THIRD ="https://user.sdkservice.example/user/tpLogin";
  public static final String GH_LOGIN_TRIAL ="https://user.sdkservice.example/user/tourLogin";
  /**
   * Login type codes are 1, 2, 3, 4 and 8. Compare them with the binding codes above, which differ
   * for Facebook and Google.
   */
  public static final int GH_LOGIN_TYPE_EMAIL = 3;
  public static final int GH_LOGIN_TYPE_FACEBOOK = 1;
  public static final int GH_LOGIN_TYPE_GOOGLE = 8;
  public static final int GH_LOGIN_TYPE_PHONE = 4;
  public static final int GH_LOGIN_TYPE_TRIAL = 2;
  public static String GH_MACHINE_CODE_FILE = "machine_code.file";
  /**
   * Parameter key names. The field's value, not its name, is the key text; for example,
   * GH_PARAMS_PHONE is mobile.
   */
  public static final String GH_PARAMS_ADVID = "advertisingId";
  public static final String GH_PARAMS_AREACODE = "areacode";
  public static final String GH_PARAMS_CHANNEL = "channel";
  public static final String GH_PARAMS_CODE = "code";
  public static final String GH_PARAMS_COMEFROM = "comefrom";
  public static final String GH_PARAMS_CONTENT = "content";//聊天内容
  public static final String GH_PARAMS_CPU = "cpu";
  public static final String GH_PARAMS_EMAIL = "email";
  public static final String GH_PARAMS_END_TIME = "endTime";
  public static final String GH_PARAMS_FBID = "fbid";
  public static final String GH_PARAMS_FILE = "file";
  public static final String GH_PARAMS_GAMECODE = "gamecode";
  public static final String GH_PARAMS_ID = "id";//回复问题，标识
  public static final String GH_PARAMS_ITEM_ID = "itemid";
  public static final String GH_PARAMS_LANGUAGE = "language";
  public static final String GH_PARAMS_MACHINEID = "machineid";
  public static final String GH_PARAMS_MAIL_CODE = "mailcode";//发送电子邮件 验证码
  public static final String GH_PARAMS_MARK = "mark";//评分
  public static final String GH_PARAMS_NEWPWD = "newPwd";
  public static final String GH_PARAMS_OLDPWD = "oldPwd";
  public static final String GH_PARAMS_PAGE_ID = "pageId";//获取的页数
  public static final String GH_PARAMS_PAGE_SIZE = "pageSize";
  public static final String GH_PARAMS_PASSWORD = "password";
  public static final String GH_PARAMS_PHONE = "mobile";
  public static final String GH_PARAMS_PLATFORM = "platform";
  public static final String GH_PARAMS_QPID = "qpid";
  public static final String GH_PARAMS_RANDPWD = "randPwd";
  /**
   * ROLEID and ROLE_ID hold values that differ only in letter case, roleId against roleid, so they
   * are not interchangeable.
   */
  public static final String GH_PARAMS_ROLEID = "roleId";
  public static final String GH_PARAMS_ROLE_ID = "roleid";
  public static final String GH_PARAMS_ROLE_Name = "roleName";
  /**
   * SERVERCODE and SERVER_CODE hold the identical text servercode, so either one yields the same
   * key.
   */
  public static final String GH_PARAMS_SERVERCODE = "servercode";
  public static final String GH_PARAMS_SERVER_CODE = "servercode";
  public static final String GH_PARAMS_SESSIONID = "sessionid";
  public static final String GH_PARAMS_SHOWID = "showid";//显示的id
  public static final String GH_PARAMS_SHOWNAME = "showname";//显示的名称
  public static final String GH_PARAMS_SIGNATURE = "signature";
  /**
   * Non-final, unlike its neighbours, so it can be changed at run time.
   */
  public static String GH_PARAMS_SITECODE = "sitecode";
  public static final String GH_PARAMS_SMSCODE = "smscode";
  public static final String GH_PARAMS_START_TIME = "startTime";
  public static final String GH_PARAMS_STATUS = "status";
  public static final String GH_PARAMS_THIRDID = "thirdid";
  public static final String GH_PARAMS_TIMESTAMP = "timestamp";
  public static final String GH_PARAMS_TITLE = "title";
  public static final String GH_PARAMS_TOKEN = "token";
  public static final String GH_PARAMS_TYPE = "type";
  public static final String GH_PARAMS_USERID = "userId";
  public static final String GH_PARAMS_USERNAME = "username";
  public static final String GH_PARAMS_VALIDCODE = "validCode";
  public static final String GH_PARAMS_VERSION = "version";
  public static final String GH_PAY = "https://pay.sdkservice.example/google/pay";
  /**
   * Payment channel codes run from 0 to 4, each one unique: GP 0, WEB 1, MORE 2, WEIXIN 3, ALPAY
   * 4.
   */
  public static final int GH_PAY_ALPAY = 4;
  public static final int GH_PAY_GP = 0;
  public static final String GH_PAY_MISS = "https://pay.sdkservice.example/google/pay4miss";
  public static final int GH_PAY_MORE = 2;
  public static final int GH_PAY_TIME = 120000;
  public static final int GH_PAY_WEB = 1;
  public static final int GH_PAY_WEIXIN = 3;
  public static final String GH_PRO_ITEM_ID = "proItemid";
  public static final String GH_RESET_PASSWORD ="https://user.sdkservice.example/user/changePwd";
  public static final String GH_SYSTEM_MESSAGE = "https://data.sdkservice.example/data/getGameMessage";
  public static final int GH_TRIAL_BINDING = 2;
  public static final String GH_VALID_EMAIL ="https://user.sdkservice.example/user/validmail";
  public static final String GH_VALUE_ANDROID = "android";
  /**
   * Response key names. Several repeat parameter key text: GH_VALUE_CODE and GH_PARAMS_CODE are
   * both code, and GH_VALUE_TYPE and GH_PARAMS_TYPE are both type.
   */
  public static final String GH_VALUE_CODE = "code";
  public static final String GH_VALUE_COUNT = "count";
  public static final String GH_VALUE_DATA = "data";
  /**
   * Mutable, unlike the neighbouring response keys.
   */
  public static String GH_VALUE_GAMEDREAMER = "gh";
  public static final String GH_VALUE_FACEBOOK = "fb";//充值方式facebook
  public static final String GH_VALUE_GOOGLE = "gp";//充值方式google
  public static final String GH_VALUE_MESSAGE = "message";
  public static final String GH_VALUE_SERVER = "server";
  public static final String GH_VALUE_TYPE = "type";
  public static final String GH_VALUE_USER = "user";
  public static final String GH_VALUE_USERNAME = "username";
  public static final String GOOGLEPAY_SETUP = "GooglePaySetup.log";//google充值错误日志

  /**
   * Non-final like the other server-list URLs, so it can be swapped at run time.
   */
  public static String GET_SERVICE_LIST = "https://data.sdkservice.example/server/get/server/list";
  /**
   * Payment method names. Note that PAY_GOOGLE is android, not google.
   */
  public static final String PAY_ALIPAY = "alipay";
  public static final String PAY_GOOGLE = "android";
  public static final String PAY_WECHAT = "wechat";
  public static String PLATFORM_GOOGLE = "Google";
  public static String PLATFORM_HY = "HY";
  /**
   * The English privacy and English terms pages share one path and differ only by the sou=1 query.
   * The same holds for the TW pair.
   */
  public static final String PRIVACY_EN = "https://www.sdkservice.example/fi/en/index.html";
  public static final String PRIVACY_TW = "https://www.sdkservice.example/fi/cn/index.html";
  /**
   * Request code 901. Keep it distinct from other request codes the same activity handles, such as
   * 9001 in GHGoogleLogin.
   */
  public static final int REQUEST_CODE_ALERT = 901;
  public static final String SERVICE_TERMS_EN = "https://www.sdkservice.example/fi/en/index.html?sou=1";
  public static final String SERVICE_TERMS_KR = "https://www.sdkservice.example/fi/kr/index.html";//服务条款韩文
  public static final String SERVICE_TERMS_TW = "https://www.sdkservice.example/fi/cn/index.html?sou=1";
  /**
   * Mutable counterpart of GH_LOGIN_KEY. Code reading this field sees any run-time change; code
   * using GH_LOGIN_KEY does not.
   */
  public static String LOGIN_KEY = "YOUR_LOGIN_KEY";
  public static String SEND_QUESTION = "https://customer.sdkservice.example/gameQuestion/question/save";//客服问题列表，新建工单保存
  public static String SAVE_SERVER = "https://data.sdkservice.example/server/setNearestServer";
  /**
   * A fully qualified class name held as a string rather than as a class reference.
   */
  public static final String WECHAT_PAY_ACTIVITY = "com.gh.sdk.activity.WechatPayActivity";
}

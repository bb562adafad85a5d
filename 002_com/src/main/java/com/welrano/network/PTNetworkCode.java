/*
 * Defines integer result codes for the network layer as public constants, with no behaviour of its
 * own. Zero means no error and the small positive values 1 to 6 cover network availability,
 * timeout, interruption, server, host and JSON parsing outcomes. The negative values are grouped
 * by range: -5 to -16 for request, appid and ticket problems, the -100s for account, email, phone,
 * verification code and identity checks, -8001 for an account that is already formal, the -19000s
 * for payment orders and the -28000s for third-party login. Callers compare a returned code
 * against these names.
 */
package com.welrano.network;

import com.welrano.utils.PTNotProguard;

/**
 * Holds only static final int fields, which Java inlines into the code that references them, so a
 * changed value takes effect only once that dependent code is recompiled.
 */
public class PTNetworkCode implements PTNotProguard {
    // 网络错误码定义
    /**
     * 无错误
     */
    public static final int NO_ERROR = 0;
    /**
     * 检测网络不可用
     */
    public static final int NETWORK_NOT_AVAILABLE = 1;
    /**
     * 网络超时
     */
    public static final int NETWORK_TIMED_OUT = 2;
    /**
     * 网络中断
     */
    public static final int NETWORK_INTERRUPTED = 3;
    /**
     * 未知服务器错误
     */
    public static final int UNKNOWN_SERVER_ERROR = 4;
    /**
     * 无法连接到服务器
     */
    public static final int UNKNOWN_HOST_ERROR = 5;
    /**
     * Json解析错误
     */
    public static final int PARSE_JSON_ERROR = 6;
    /**
     * 认证票据失效
     */
    public static final int TOKEN_INVALID = -16;

    /**
     * 参数错误
     */
    public static final int REQUEST_PARAMETER_ERROR = -5;
    /**
     * PARAMS_ERROR has the same value, -5, as REQUEST_PARAMETER_ERROR, and CLIENT_ERROR and
     * SERVER_ERROR below share -10, so comparing a code cannot tell either pair apart and a switch
     * can use only one name from each pair as a case label.
     */
    public static final int PARAMS_ERROR = -5;
    /**
     * 客户端请求appid错误
     */
    public static final int CLIENT_REQUEST_APPID_ERROR = -6;
    /**
     * 客户端错误
     */
    public static final int CLIENT_ERROR = -10;
    /**
     * 服务端错误
     */
    public static final int SERVER_ERROR = -10;

    /**
     * 用户名不存在
     */
    public static final int ACCOUNT_NOT_EXISTS = -103;
    /**
     * 用户名或密码错误
     */
    public static final int USERNAME_PASSWORD_ERROR = -104;
    /**
     * 用户名已存在
     */
    public static final int USERNAME_EXISTS = -107;
    /**
     *邮件格式不正确
     */
    public static final int EMAIL_FORMAT_INCORRECT = -116;
    /**
     *邮箱已被其他用户绑定
     */
    public static final int EMAIL_HAS_BEEN_BOUND = -117;
    /**
     *邮箱还未注册
     */
    public static final int EMAIL_NOT_REGISTERED = -118;
    /**
     *邮件发送失败
     */
    public static final int EMAIL_SEND_FAILED = -119;
    /**
     *账号已绑定邮箱
     */
    public static final int EMAIL_HAS_BOUND = -120;
    /**
     *手机号码格式不正确
     */
    public static final int Mobile_FORMAT_ERROR = -121;
    /**
     *手机号码已被/其它用户作为用户名或绑定
     */
    public static final int MOBIlE_HAS_BEEN_BOUND = -122;
    /**
     *发送验证码的间隔时间太短
     */
    public static final int MOBILE_CODE_LIMITED = -123;
    /**
     *发送验证码失败
     */
    public static final int SEND_MESSAGE_CODE_FAILED = -124;
    /**
     *验证码错误
     */
    public static final int AUTH_CODE_ERROR = -125;
    /**
     *验证码过期
     */
    public static final int AUTH_CODE_EXPIRE = -126;
    /**
     *手机未发送验证码
     */
    public static final int MOBILE_NOT_SEND_AUTH_CODE = -127;
    /**
     *手机号码未绑定
     */
    public static final int MOBILE_NOT_BINDING = -128;
    /**
     *每小时发送验证码次数超限
     */
    public static final int MOBILE_CODE_HOUR_LIMITED = -129;
    /**
     *验证码次数超限
     */
    public static final int AUTH_CODE_LIMITED = -130;
    /**
     *已绑定邮箱
     */
    public static final int BOUND_EMAIL_ALREADY = -131;
    /**
     *已绑定手机
     */
    public static final int BOUND_MOBILE_ALREADY = -132;
    /**
     *身份证格式不正确
     */
    public static final int IDENTIFICATION_ID_FORMAT_INCORRECT = -135;
    /**
     *真实姓名格式不正确
     */
    public static final int REAL_NAME_FORMAT_INCORRECT = -136;
    /**
     *身份证已存在
     */
    public static final int IDENTIFICATION_ID_EXIST = -137;


    /**
     * The RGAME_ERROR codes sit in the -100s range beside the account codes above; -100 and -101
     * are not reused by any other constant here.
     */
    public static final int RGAME_ERROR_ACCOUNT_INVALID = -100; //账号无效
    public static final int RGAME_ERROR_PASSWORD_INVALID = -101; //密码错误
    public static final int RGAME_ERROR_ALREADY_IS_FORMAL_USER = -8001; //账号已经是正式账号

    //订单号不存在
    public static final int PAY_ORDERID_NOT_EXISTS = -19032;
    //支付：orderID验证失败
    public static final int PAY_VERIFY_ORDER_FAILED = -19033;
    //支付：orderID验证超时
    public static final int PAY_VERIFY_ORDER_TIMED_OUT = -19034;

    // TP：第三方登录
    // 第三方登录token无效
    public static final int TP_TOKEN_INVALID = -28001;
    // 第三方号码已被绑定
    public static final int TP_NUMBER_ALREADY_BIND = -28003;
}

/*
 * Numeric codes for user and game events, numbered 1 to 22 through start, login, account binding,
 * payment, customer service, server switch, sharing, role creation, logout and game start. The
 * fields are static but not final, so they are not compile-time constants, cannot serve as switch
 * case labels, and any code can reassign them.
 */
package com.gh.ghinfo.event;

public class GHEventType {

    /**
     * Holds a current event type; it starts at 0, which matches none of the codes below.
     */
    public static int GH_EVENT_TYPE;

    public static int GH_EVENT_TYPE_START=1;
    public static int GH_EVENT_TYPE_GUEST_LOGIN=2;
    //facebook登陆开始
    public static int GH_EVENT_TYPE_FB_LOGIN=3;
    //gh账户登陆开始
    public static int GH_EVENT_TYPE_ACCOUNT_LOGIN=4;
    //空登陆
    public static int GH_EVENT_TYPE_NULL_LOGIN=5;
    //点击找回账号，遭遇本地无账号信息，自动弹出guest帐号列表
    public static int GH_EVENT_TYPE_ACCOUNT_FIND=6;
    //账号找回弹框
    public static int GH_EVENT_TYPE_GUEST_FIND=7;
    //点击绑定gh账号
    public static int GH_EVENT_TYPE_ACCOUNT_BIND=8;
    //点击绑定手机
    public static int GH_EVENT_TYPE_PHONE_BIND=9;
    //点击绑定邮箱
    public static int GH_EVENT_TYPE_EMAIL_BIND=10;
    //呼起支付
    public static int GH_EVENT_TYPE_OPEN_PAY=11;
    //点击购买item
    public static int GH_EVENT_TYPE_PURCHASE_ITEM=12;
    //点击查询订单
    public static int GH_EVENT_TYPE_OPEN_QUERY_ORDER=13;
    //购买结束（支付成功）
    public static int GH_EVENT_TYPE_PURCHASE_SUCCESS=14;
    //点击飞入式客服
    public static int GH_EVENT_TYPE_OPEN_CS=15;
    //uid登陆
    public static int GH_EVENT_TYPE_GUEST_BIND=16;
    public static int GH_EVENT_TYPE_SWITCH_SERVER =17;
    //分享到facebook
    public static int GH_EVENT_TYPE_FB_SHARE=18;
    //facebook邀请好友
    public static int GH_EVENT_TYPE_FB_INVITE=19;
    //创建角色
    public static int GH_EVENT_TYPE_CREATE_ROLE=20;
    //登出
    public static int GH_EVENT_TYPE_LOGOUT=21;
    //开始游戏
    public static int GH_EVENT_TYPE_START_GAME=22;
}

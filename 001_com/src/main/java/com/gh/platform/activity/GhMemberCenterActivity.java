/*
 * Builds the member-center screen: a header, the user's name and login icon, four account-binding
 * rows (phone, email, Facebook, Google), a row of gift cells, a message badge and shortcut
 * buttons. `init` first runs `readParams` to load the user id and server code, then fills the
 * binding rows and posts the message-list and gift-list requests on `handler`. Replies come back
 * in `requestSuccess` and `requestFail`, split by request type: 408 for messages, 601 for gifts
 * and 217 for a binding. `handler` is also registered with `GHMessageHandler`, so `what == 1`
 * messages from elsewhere mark a message read and lower the badge count. Phone and email binding
 * run through `startActivityForResult`, and Google binding runs through `GHGoogleLogin`; each path
 * ends by calling `initSafeView` again to redraw the rows.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHGameGiftAction;
import com.gh.platform.action.GHGameSystemMessageAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.adapter.GHGameGiftAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHIntentParams;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dialog.GHDialogWith2Btn;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHGoogleLogin;
import com.gh.platform.util.GHMessageHandler;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.platform.view.LoginOutBtn;
import com.gh.platform.view.MessageView;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixLinearLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: GhMemberCenterActivity
 * @Description:游戏——会员中心
 */
public class GhMemberCenterActivity extends GHBaseActivity
{
    /**
     * 安全中心设置：绑定信息
     */
    private TextView gh_member_center_Safety_phone, gh_member_center_Safety_email, gh_member_center_Safety_facebook;
    /**
     * Google row status text; it is set green or red by `setGoogleSafety`, like the other three
     * status fields above.
     */
    private TextView gh_member_center_Safety_google;
    /**
     * 头部：
     * gh_header_back；Back按钮
     * gh_header_title；标题内容
     * gh_header_close；Close按钮
     */
    private Button  gh_header_back, gh_header_close;
    /**
     * Gets the localized member-center title in `init`; `gh_header_back` is hidden there and
     * `gh_header_close` shown.
     */
    private TextView gh_header_title;
    /**
     * 个人信息：gh_member_user_name；用户名字
     * gh_member_user_icon；用户头像
     * gh_login_type；用户登录角色图标
     */
    private TextView gh_member_user_name;
    /**
     * `gh_login_type` starts hidden and is only made visible in `initSafeView` when `GHLib`
     * returns a user.
     */
    private ImageView gh_member_user_icon, gh_login_type;
    /**
     * Status icons for each binding row, switched between the `gh_point_safe` and
     * `gh_pointer_danger` drawables.
     */
    private ImageView gh_member_center_Safety_phone_type, gh_member_center_Safety_email_type;
    private ImageView gh_member_center_Safety_facebook_type;
    private ImageView gh_member_center_Safety_google_type;
    /**
     * Per-row buttons. They show bound or not-bound text, and `onClick` uses them to start the
     * matching binding flow.
     */
    private TextView gh_member_center_Safety_phone_btn, gh_member_center_Safety_email_btn;
    private TextView gh_member_center_Safety_facebook_btn;
    private TextView gh_member_center_Safety_google_btn;
    /**
     * Whole-row containers; `initSafeView` changes the visibility of only the Facebook and Google
     * rows.
     */
    private GHFixLinearLayout gh_member_center_Safety_layout_phone, gh_member_center_Safety_layout_email;
    private GHFixLinearLayout gh_member_center_Safety_layout_facebook, gh_member_center_Safety_layout_google;
    /**
     * 轻轻区：gh_member_btn_loginout；注销登录按钮
     * gh_member_btn_info；消息中心按钮
     * gh_member_center_order_inquiry；订单查询
     * gh_member_center_modify_password ；修改密码
     * gh_member_center_event_notice；事件公告
     * gh_member_center_customer_service；客服中心
     */
    private LoginOutBtn gh_member_btn_loginout;
    /**
     * Message badge. `requestSuccess` sets its count and `handler` lowers it when a message is
     * read.
     */
    private MessageView gh_member_btn_info;
    private Button gh_member_center_order_inquiry, gh_member_center_modify_password,
            gh_member_center_event_notice, gh_member_center_customer_service;
    /**
     * -礼包凭证区 : gh_loading_layout；加载重试页面
     * gh_gridview；GridView控件
     */
    private GHLoadingLayout gh_loading_layout;
    /**
     * Sized in `initGameGiftView` to hold one column per gift, so every gift sits in a single row.
     */
    private GridView gh_gridview;
    /**
     * Rebuilt each time `initGameGiftView` runs, around the current `listGift`.
     */
    private GHGameGiftAdapter mGHGameGiftAdapter;
    private GHLoginBindingAction mGHLoginBindingAction;
    /**
     * Created in `init` after `readParams` succeeds; `onActivityResult` forwards every activity
     * result to it.
     */
    private GHGoogleLogin googleLogin;
    /**
     * 消息相关请求
     */
    private GHGameSystemMessageAction mGHGameSystemMessageAction;
    /**
     * Replaced as a whole by the 408 reply, so it can become null. `handler` looks up entries by
     * index and `onClick` passes the whole list to the message screen.
     */
    private ArrayList<GHGameSystemMessageData> dataList = new ArrayList<GHGameSystemMessageData>();
    /**
     * 商品类别礼物请求
     */
    private GHGameGiftAction mGHGameGiftAction;
    /**
     * Holds the last non-null gift list from a 601 reply; the adapter and the item-click listener
     * both read it.
     */
    private List<GHGameGiftData> listGift = new ArrayList<GHGameGiftData>();
    /**
     * 绑定手机的号码
     */
    private String phone;
    /**
     * 绑定邮箱的号码
     */
    private String email;
    /**
     * 绑定facebook的号码
     */
    private String facebook;
    /**
     * Together with `phone`, `email` and `facebook`, it is filled from the binding record in
     * `initSafeView`. `onClick` only starts a binding flow while the matching field is null; any
     * other value shows the "already bound" toast.
     */
    private String google;
    /**
     * 消息提示条数
     */
    private int messageCount = 0;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 服务器ID
     */
    private String serverCode;
    /**
     * Runs on the looper of the thread that created the activity. It queues the two request
     * runnables and also receives read-notifications through `GHMessageHandler`.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A `what == 1` message carries, in `obj`, the `Integer` index of the message that was
            // read. For example, with `messageCount` at 2 and two messages arriving, the count
            // goes 2→1 (badge shows 1) and then 1→0, which hides the badge.
            if (msg.what == 1) {
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        // Flags the cached entry as read, so the list handed to the message screen
                        // on a later tap reflects it.
                        GHGameSystemMessageData data = dataList.get((Integer) msg.obj);
                        data.setIsRead(GHSystemMessageRecordDb.READ);
                    }
                    // The guard keeps the count from going below zero when more read-notifications
                    // arrive than there were unread messages.
                    if (messageCount > 0) {
                        messageCount--;
                        gh_member_btn_info.setCount(messageCount);
                    }
                } else {
                    // A null `dataList`, left by a 408 reply without data, turns the badge off
                    // instead of counting down.
                    gh_member_btn_info.setPaintMessage(false);
                }
                if (messageCount == 0) {
                    gh_member_btn_info.setPaintMessage(false);
                }
            }
        }
    };
    /**
     * Posted through `handler` instead of being called directly, so the message request starts
     * only after `init` has returned.
     */
    private Runnable gameSystemMessageActionRunnable = new Runnable() {

        @Override
        public void run() {
            mGHGameSystemMessageAction.getMessage();

        }
    };
    /**
     * Gift request, posted the same way. Its reply (type 601) replaces the loading view shown in
     * `init`.
     */
    private Runnable gameGiftActionRunnable = new Runnable() {
        @Override
        public void run() {
            mGHGameGiftAction.getGameGift();
        }
    };

    @Override
    public void bindListener() {
        // These are the views `onClick` compares against. `gh_header_back` is not listed; `init`
        // hides it.
        setOnClick(gh_header_close, gh_member_btn_info,
                gh_member_btn_loginout, gh_member_center_event_notice,
                gh_member_center_customer_service,
                gh_member_center_order_inquiry,
                gh_member_center_modify_password,
                gh_member_center_Safety_google_btn,
                gh_member_center_Safety_facebook_btn,
                gh_member_center_Safety_phone_btn,
                gh_member_center_Safety_email_btn);
    }

    /**
     * Passing null removes every pending callback and message, including any of the two request
     * runnables that have not run yet.
     */
    public void closseHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化获取跳转过来的参数
     */
    public boolean readParams() {
        //服务器信息
        GHServerInfo ghServerInfo = GHAppInfo.getInstance().getServer(getActivity());
        // Each failure sends its own code to `showParamsError` (310 for no server, 400 for no
        // user). The false return makes `init` stop before anything depends on `userId` or
        // `serverCode`.
        if (ghServerInfo == null) {
            showParamsError("server is null", 310);
            return false;
        }
        // 用户信息
        GHInfoUser ghInfoUser = GHAppInfo.getInstance().getUserInfo(getActivity());
        if (ghInfoUser == null) {
            showParamsError("user is null", 400);
            return false;
        }
        // Both values are stored only after both lookups succeed, so on failure they stay null.
        // `onActivityResult` relies on `userId` being null in that case.
        userId = ghInfoUser.getUserid();
        serverCode = ghServerInfo.getServercode();

        return true;
    }

    /*
     * 初始化流程控制
     */
    @Override
    public void init() {
        // The header is set before `readParams`, so the title and close button appear even when
        // the parameter check fails.
        gh_header_title.setText(ResLoader.getString(getActivity(),
                "gh_member_center_title"));
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        // On failure nothing below runs: no handler registration, no requests and no Google login
        // object.
        if (!readParams()) {
            return;
        }
        // Registering the handler globally lets other screens send `what == 1` read-notifications
        // here; `onDestroy` clears it again.
        GHMessageHandler.getInstance().setHandler(handler);
        initSafeView(userId);
        // Retry only sends the gift request again; the message request is not repeated.
        gh_loading_layout.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {

            @Override
            public void onRetryClick() {
                mGHGameGiftAction.getGameGift();

            }
        });
        // 发起查询消息列表请求
        handler.post(gameSystemMessageActionRunnable);
        // 发起游戏礼物请求
        gh_loading_layout.showView(2);
        // State 2 stays on screen until the 601 reply switches it to 0 (success) or 1 (failure,
        // with retry).
        handler.post(gameGiftActionRunnable);
        // GOOGLE 登陆初始化
        googleLogin = new GHGoogleLogin(getActivity());
        // After a successful Google sign-in, the account's ID token and email are passed to the
        // binding action, which performs the actual binding.
        googleLogin.setGoogleLoginUserListener(new GHGoogleLogin.GoogleLoginUserListener() {
            @Override
            public void onGoogleLoginUser(GoogleSignInAccount user) {
                mGHLoginBindingAction.bindGoogle(user.getIdToken(), user.getEmail());
            }
        });
        // The binding action is given the activity before any Facebook or Google flow can be
        // started from `onClick`.
        mGHLoginBindingAction.setActivity(getActivity());
    }

    /*
     * initGameGiftView : (初始化礼包码) <br/>
     */
    public void initGameGiftView() {
        // The grid is made exactly wide enough for a single row of cells. For example, 3 gifts
        // give `itemChildSpace` = 305 + 25 = 330 fixed units, and a total of 330·2 + 305 = 965.
        // With 0 or 1 gift the width is one cell, 305.
        int childViewCount = listGift.size();
        int cellWidth = (int) GHFixHelper.getFixWidth(getActivity(), 305);
        // 水平边距
        int cellHSpace = (int) GHFixHelper.getFixWidth(getActivity(), 25);
        // 每个item(图标的宽度+图标之间的水平边距）的宽度
        int itemChildSpace = cellWidth + cellHSpace;
        // The last cell has no trailing spacing, so it adds only `cellWidth` rather than a full
        // `itemChildSpace`.
        int childViewsTotleWidth = childViewCount > 1 ? itemChildSpace * (childViewCount - 1) + cellWidth : cellWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childViewsTotleWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gh_gridview.setLayoutParams(params);
        gh_gridview.setColumnWidth(cellWidth);
        gh_gridview.setHorizontalSpacing(cellHSpace);
        // `NO_STRETCH` together with `numColumns` equal to the item count keeps every column
        // exactly `cellWidth` wide, matching the width computed above.
        gh_gridview.setStretchMode(GridView.NO_STRETCH);
        gh_gridview.setNumColumns(childViewCount);
        // A transparent selector removes the default highlight on pressed cells.
        gh_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 将数据交给Adapter进行渲染并放置在画布中
        mGHGameGiftAdapter = new GHGameGiftAdapter(getActivity(), listGift);
        gh_gridview.setAdapter(mGHGameGiftAdapter);
        // The listener reads the `listGift` field when a cell is tapped. `requestSuccess` updates
        // that field before calling this method, so the listener and the new adapter refer to the
        // same list.
        gh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), GhGetGameGiftActivity.class);
                // The gift detail screen gets the server code and the tapped gift serialized as
                // JSON.
                intent.putExtra("serverCode", serverCode);
                intent.putExtra("data", GHUtil.toExtraJson(listGift.get(position)));
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }
        });
    }

    /*
     * initSafeView : (对安全中心里的用户信息进行填充) <br/>
     *
     * @param userId
     */
    public void initSafeView(String userId) {
        // This reads the user from GHLib, while readParams reads it from GHAppInfo. When it is null
        // the name, icon and row visibility keep their layout defaults.
        GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(getActivity());
        if (ghInfoUser != null) {
            // Login types 3 and 4 reveal the change-password button. Type 2 shows the Facebook row
            // and, when the stored flag allows it, the Google row; other types hide the Facebook
            // row. The Google row is never changed when the flag is off.
            int loginType = ghInfoUser.getLoginType();
            gh_member_user_name.setText(ghInfoUser.getShowname());
            gh_login_type.setVisibility(View.VISIBLE);
            GHUtil.setLoginTypeIcon(loginType, gh_login_type);
            if (loginType == 3 || loginType == 4) {
                gh_member_center_modify_password.setVisibility(View.VISIBLE);
            }
            int visibility = (loginType == 2) ? View.VISIBLE : View.GONE;
            gh_member_center_Safety_layout_facebook.setVisibility(visibility);
            // The Google row's visibility depends on a stored preference as well as the login
            // type.
            GHConfigSharedPreferences sp = new GHConfigSharedPreferences(getActivity());
            if (sp.getLoginGoogleShow()) {
            	gh_member_center_Safety_layout_google.setVisibility(visibility);
            }
        }
        // The binding record is looked up by the `userId` argument, which `initSafeView` uses for
        // this lookup.
        GHBindingUserRecord mGHBindingUserRecord = GHAppInfo.getInstance().getUserBindingAccount(getActivity(),
                userId);
        if (mGHBindingUserRecord != null) {
            phone = mGHBindingUserRecord.getUserPhoneName();
            email = mGHBindingUserRecord.getUserEmailName();
            facebook = mGHBindingUserRecord.getUserFacebookName();
            google = mGHBindingUserRecord.getUserGoogleName();
            // A value that is only whitespace counts as unbound. For example, " " trims to "" and
            // gives false, so the row is drawn red.
            boolean isBindingPhone = !(phone == null || phone.trim()
                    .equals(""));
            boolean isBindingEmail = !(email == null || email.trim()
                    .equals(""));
            boolean isBindingFacebook = !(facebook == null || facebook.trim()
                    .equals(""));
            boolean isBindingGoogle = !(google == null || google.trim()
                    .equals(""));

            // Each row is redrawn separately from its own flag, so a user can show some rows bound
            // and others not.
            setPhoneSafety(isBindingPhone);
            setEmailSafety(isBindingEmail);
            setFacebookSafety(isBindingFacebook);
            setGoogleSafety(isBindingGoogle);
        } else {
            // The four string fields are not changed here; they keep whatever an earlier call
            // stored.
            setEmailSafety(false);
            setPhoneSafety(false);
            setFacebookSafety(false);
            setGoogleSafety(false);
        }
    }

    /**
     * 设置电话安全信息
     *
     * @param bingding
     */
    private void setPhoneSafety(boolean bingding) {
        // The bound state draws the status text, icon and button in the green/safe style; the
        // unbound state draws them in red/danger. The other three `set...Safety` methods follow
        // the same pattern for their own row.
        if (bingding) {
            gh_member_center_Safety_phone.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
            gh_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_point_safe"));
            gh_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_phone.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
            gh_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_pointer_danger"));
            gh_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
        }
    }

    /**
     * 设置邮箱安全信息
     *
     * @param bingding
     */
    private void setEmailSafety(boolean bingding) {
        // Same green/red switch as `setPhoneSafety`, applied to the email row's views.
        if (bingding) {
            gh_member_center_Safety_email.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
            gh_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_point_safe"));
            gh_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_email.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
            gh_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_pointer_danger"));
            gh_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
        }
    }

    /**
     * 设置facebook安全信息
     *
     * @param bingding
     */
    private void setFacebookSafety(boolean bingding) {
        // Same green/red switch, applied to the Facebook row's views.
        if (bingding) {
            gh_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
            gh_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_point_safe"));
            gh_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
            gh_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_pointer_danger"));
            gh_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
        }
    }

    /**
     * 设置GOOGLE安全信息
     *
     * @param bingding
     */
    private void setGoogleSafety(boolean bingding) {
        // Same green/red switch, applied to the Google row's views.
        if (bingding) {
            gh_member_center_Safety_google.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_google.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
            gh_member_center_Safety_google_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_point_safe"));
            gh_member_center_Safety_google_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_google_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_google.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_google.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
            gh_member_center_Safety_google_type.setImageDrawable(ResLoader.getDrawable(getActivity(),
                    "gh_pointer_danger"));
            gh_member_center_Safety_google_btn.setText(ResLoader.getString(getActivity(),
                    "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_google_btn.setTextColor(ResLoader.getColor(getActivity(),
                    "gh_member_center_safe_red"));
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields registered in `bindListener`; a view
        // that matches none of them is ignored.
        if (v == gh_header_close) {
            getActivity().finish();
        } else if (v == gh_member_btn_info) {// 消息中心
            // The message screen only opens when there is at least one message. The whole list is
            // passed as JSON under `"data"`; otherwise a toast is shown.
            if (dataList != null && dataList.size() > 0) {
                Intent intent = new Intent(getActivity(),
                        GhGameSystemMessageActivity.class);
                intent.putExtra("data", GHUtil.toExtraJson("data", dataList));
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            } else {
                GHToast.showFastToast(getActivity(),
                        "gh_system_message_null");
            }
        } else if (v == gh_member_btn_loginout) {// 注销登录按钮
            // The SDK session is exited first, then the logout event is logged through the gift
            // action, and the result is reported with callback code 7.
            GHAppInfo.getInstance().exitSDK(getActivity());
            // 发送日志退出接口
            mGHGameGiftAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_LOGOUT, null);
            handlerCallback(7, "logout");
        } else if (v == gh_member_center_event_notice) {// 事件公告
            Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
            intent.putExtra(GHIntentParams.GH_FROM_LOAD, GHConfig.GH_FROM_WEB_NOTICE);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_customer_service) {// 客服中心
        	Intent intent = new Intent(getActivity(),GhCsCenterActivity.class);
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("serverCode", serverCode);
			// The server code is sent inside a `HashMap` (which is `Serializable`) under the
			// `"PROXY_INTENT_DATA"` key, not as a plain extra.
			intent.putExtra("PROXY_INTENT_DATA", params);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_order_inquiry) {// 订单查询
            Intent intent = new Intent(getActivity(),
                    GhOrderDetailActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_modify_password) {// 修改密码
            Intent intent = new Intent(getActivity(),
                    GhModifyPasswordActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_Safety_facebook_btn) {// 绑定facebook按钮
            // Only a null `facebook` opens the confirmation dialog. Confirming hands off to
            // `turn2Facebook`, and either button closes the dialog.
            if (facebook == null) {
                final GHDialogWith2Btn dialog = new GHDialogWith2Btn(getActivity());
                dialog.show();
                dialog.setTitle(ResLoader.getString(getActivity(), "gh_binding_facebook_warmming1"));
                dialog.setMsg(ResLoader.getString(getActivity(), "gh_binding_facebook_warmming2"));
                dialog.setYBtn(ResLoader.getString(getActivity(), "gh_confirm"));
                dialog.setNBtn(ResLoader.getString(getActivity(), "gh_cancel"));
                dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
                    @Override
                    public void onYesClick() {
                        mGHLoginBindingAction.turn2Facebook();
                        dialog.cancel();
                    }

                    @Override
                    public void onNoClick() {
                        dialog.cancel();
                    }
                });
            } else {
                GHToast.showFastToast(getActivity(),
                        "gh_member_center_Safety_bindinged");
            }
        } else if (v == gh_member_center_Safety_phone_btn) {// 绑定手机按钮
            if (phone == null) {
                Intent intent = new Intent(getActivity(),
                        GhLoginBindingPhoneActivity.class);
                intent.putExtra("type", 1);
                // Request code 203 matches the phone branch in `onActivityResult`, which redraws
                // the binding rows.
                GHPluginActivityHelper.startActivityForResult(getActivity(),
                        intent, 203);
            } else {
                GHToast.showFastToast(getActivity(),
                        "gh_member_center_Safety_bindinged");
            }
        } else if (v == gh_member_center_Safety_email_btn) {// 绑定邮箱按钮
            if (email == null) {
                Intent intent = new Intent(getActivity(),
                        GhLoginBindingEmailActivity.class);
                intent.putExtra("type", 1);
                // Request code 201 matches the email branch in `onActivityResult`.
                GHPluginActivityHelper.startActivityForResult(getActivity(),
                        intent, 201);
            } else {
                GHToast.showFastToast(getActivity(),
                        "gh_member_center_Safety_bindinged");
            }
        } else if (v == gh_member_center_Safety_google_btn) {//绑定google按钮
            if (google == null) {
                final GHDialogWith2Btn dialog = new GHDialogWith2Btn(getActivity());
                dialog.show();
                dialog.setTitle(ResLoader.getString(getActivity(), "gh_binding_google_warmming1"));
                dialog.setMsg(ResLoader.getString(getActivity(), "gh_binding_google_warmming2"));
                dialog.setYBtn(ResLoader.getString(getActivity(), "gh_confirm"));
                dialog.setNBtn(ResLoader.getString(getActivity(), "gh_cancel"));
                dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
                    @Override
                    public void onYesClick() {
                    	// The sign-in result comes back through `onActivityResult` to
                    	// `googleLogin`, whose listener set in `init` then calls `bindGoogle`.
                    	googleLogin.signIn();
                        dialog.cancel();
                    }

                    @Override
                    public void onNoClick() {
                        dialog.cancel();
                    }
                });
            } else {
                GHToast.showFastToast(getActivity(),
                        "gh_member_center_Safety_bindinged");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the binding action first, so its own flows (such as Facebook)
        // can handle their results.
        if (mGHLoginBindingAction != null) {
            mGHLoginBindingAction.onActivityResult(requestCode, resultCode, data);
        }
        // 201：绑定邮箱，203：绑定手机
        if (requestCode == 201
                && resultCode == 201 && userId != null) {
            initSafeView(userId);
        } else if (requestCode == 203
                && resultCode == 203 && userId != null) {
            initSafeView(userId);
        }
        // Called last and for every request code, so the Google sign-in result is picked up here.
        googleLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing queued work before unregistering means no read-notification or request runnable
        // reaches this destroyed screen.
        closseHandler();
        GHMessageHandler.getInstance().setHandler(null);
    }

    @Override
    public void requestSuccess(GHData mGHData) {
        int requestType = mGHData.getRequestType();
        // `code` is read and unboxed from the reply map before the switch, for every request type,
        // including types that never use it.
        final int code = (Integer) mGHData.getData().get("code");
        switch (requestType) {
            case 408:// 获取消息列表回调
                // The 408 reply always replaces `dataList`, even when it is null. The `count`
                // entry is read only when the list has at least one item.
                dataList = (ArrayList<GHGameSystemMessageData>) mGHData.getData().get("data");
                if (dataList != null && dataList.size() > 0) {
                    messageCount = (Integer) mGHData.getData().get("count");
                    if (messageCount > 0) {
                        gh_member_btn_info.setCount(messageCount);
                    }
                }
                break;
            case 601:// 游戏礼物回调
                // Code 1000 marks success. Any other code shows state 1, the retry view, and
                // leaves the grid unchanged.
                if (code == 1000) {
                    gh_loading_layout.showView(0);
                    // A null `data` entry keeps the previous `listGift`, so the grid is rebuilt
                    // from the old list.
                    if ((List<GHGameGiftData>) mGHData.getData().get("data") != null) {
                        listGift = (List<GHGameGiftData>) mGHData.getData().get("data");
                    }
                    initGameGiftView();
                } else {
                    gh_loading_layout.showView(1);
                }
                break;
            case 217:// 绑定账号回调
                // The server message is shown whatever the result. The rows are redrawn only on
                // code 1000, by reading the binding record again for `userId`.
                GHToast.showToast(getActivity(), mGHData.getMessage());
                if (code == 1000) {
                    initSafeView(userId);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void requestFail(GHData mGHData) {
        switch (mGHData.getRequestType()) {
            // Only a failed gift request changes the screen, by showing the retry state. A failed
            // message request leaves the badge as it was.
            case 601:
                gh_loading_layout.showView(1);
                break;
            default:
                break;
        }

    }

}

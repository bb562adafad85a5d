/*
 * Drives the login screen and the account-switch area. A two-page pager holds the login form and a
 * "more" page, and the back button appears only on the "more" page. The switch area starts with
 * the stored current user and can take another account from the local login records. Its "play"
 * button logs in with that record's session. Login replies arrive in requestSuccess. A successful
 * reply leads either to a bound-accounts dialog or to server selection, and server selection ends
 * in onLoginGetServer, which sends the result back through handlerCallback.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.adapter.GHLoginViewPagerAdaper;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dialog.GHPrivacyRulesDialog;
import com.gh.platform.dialog.GHUserAccountPop;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.listener.GHLoginViewListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHGoogleLogin;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoginView;
import com.gh.platform.view.GHLoginViewMore;
import com.gh.platform.view.GHLoginViewPager;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.view.GHFixLinearLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆和切换账号界面
 *
 *
 */
public class GhLoginSwitchActivity extends GHBaseActivity implements GHLoginGetServerListener {

    /**
     * Pager positions: the login form is added first and the "more" page second, so these indices
     * must match the order in initLoginView.
     */
    public static final int VIEW_LOGIN = 0;//登陆界面
    public static final int VIEW_MORE = 1;//更多界面

    private GHLoginViewPager gh_viewpager;//登陆切换操作

    private ImageView gh_logo;//logo
    private Button gh_back;//返回上一层

    private GHFixLinearLayout gh_switch_layout;//切换账号
    private ImageView gh_switch_icon;//切换账号登陆方式图片
    private TextView gh_switch_text;//账号名称
    private Button gh_switch_text_btn;//弹出切换账号记录按钮

    private GHLoginAction mGHLoginAction;//界面操作事件
    private GHUserAccountPop mGHUserAccountPop;//切换账号弹出显示框
    /**
     * Cleared and refilled from the stored login records each time the record popup is opened.
     */
    private List<GHUserRecordInfo> listAccount = new ArrayList<>();//存放用户当前登录记录表
    private List<View> listView;
    /**
     * The account that "play" will log in with; set by setDefaultAccount or a popup selection, and
     * cleared when that account is deleted from the popup.
     */
    private GHUserRecordInfo mGHUserRecordInfo;//记录列表选中的用户信息

    private GHLoginFreeAction mGHLoginFree;

    private Button gh_play;//试玩
    private GHLoginView loginView;
    private GHLoginViewMore moreView;
    private GHGoogleLogin googleLogin;

    @Override
    public void init() {
        GHUtil.setLogoView(getActivity(),gh_logo,true);
        //初始化登陆界面
        initLoginView();
        //切换账号
        initSwitchView();
        setDefaultAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListener() {
        //返回按钮
        setOnClick(gh_back);
        //弹出记录列表
        setOnClick(gh_switch_text_btn);
        //试玩按钮
        setOnClick(gh_play);
    }

    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        int code = (int)data.getData().get("code");
        // Request 101 is the only reply that may show the bound-accounts dialog before server
        // selection; a non-null list from the login action decides that.
        if(requestType == 101){
            if(code == 1000){
                // 获取服务器
                GHEventUtil.getInstance().adLoginEvent(this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                User user = (User) data.getData().get("user");
                List<Map<String, String>> list = mGHLoginAction.showBindingedDialog(getActivity());
                if (list !=null) {
                    showBindingedDialog(list,user);
                }else{
                    GHLoginGetServer.getServer(getActivity(),user).bindListener(this).builder();
                }
                return;
            }
            GHToast.showToast(getActivity(),data.getMessage());
        }else if(requestType == 102
                || requestType == 104){
            if(code == 1000){
                // 获取服务器
                GHEventUtil.getInstance().adLoginEvent(this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                User user = (User) data.getData().get("user");
                GHLoginGetServer.getServer(getActivity(),user).bindListener(this).builder();
                return;
            }else if(code == 2011){
                return;
            }
            GHToast.showToast(getActivity(),data.getMessage());
        }
    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public int getScreenOrientation() {
        // The login orientation comes from the plugin parameters rather than being fixed here.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the login action when it exists and always to the Google sign-in helper,
        // which is created in initLoginView.
        if(mGHLoginAction != null){
            mGHLoginAction.onActivityResult(requestCode, resultCode, data);
        }
        googleLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a user on the "more" page is returned to the login page
        // and the back button is hidden.
        if(gh_viewpager.getCurrentItem() == VIEW_MORE){
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == gh_back){
            //返回上一层页面
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        }else if(v == gh_switch_text_btn){
            //弹出登录记录
            listAccount.clear();
            List<GHUserRecordInfo> mList = GHAppInfo.getInstance().getUserRecord(getActivity());
            // With no stored records, a tip with a single confirm button is shown and the popup
            // does not open.
            if(mList.size() <= 0){
                new GHTip(getActivity())
                        .setMessage("gh_login_record_account_null")
                        .setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                            }
                        }).show();
                return;
            }
            listAccount.addAll(mList);
            mGHUserAccountPop.update(listAccount);
            mGHUserAccountPop.show(gh_switch_layout);
        }else if(v == gh_play){
            //试玩
            if(null == mGHUserRecordInfo){
                GHToast.showFastToast(getActivity(),"gh_login_select_account");
                return;
            }
            mGHLoginFree.freeLogin(mGHUserRecordInfo.getUserSessionid(),""+mGHUserRecordInfo.getUserLoginType(),mGHUserRecordInfo.getUserName(),mGHUserRecordInfo.getUserId(),true);
        }
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        //获取服务器后回调登录结果
        handlerCallback(1, GHUtil.toJson(user, server));
    }

    /**
     * 加载登陆界面
     */
    public void initLoginView() {
        // Page views are added in the order login, then "more", which is what the pager adapter
        // and the VIEW_ constants rely on.
        listView = new ArrayList<>();
        //登陆界面
        loginView = new GHLoginView(getActivity());
        loginView.setViewAction(mGHLoginAction);
        loginView.setEventListener(new GHLoginViewListener() {
            @Override
            public void showMore() {
                gh_viewpager.setCurrentItem(VIEW_MORE);
                gh_back.setVisibility(View.VISIBLE);
            }
        });

        loginView.setGoogleLoginListener(new GHLoginView.GoogleLoginListener() {
            @Override
            public void onGoogleLogin() {
                //跳转谷歌登陆界面
                googleLogin.signIn();
            }
        });
        listView.add(loginView.getView());
        //更多界面
        moreView = new GHLoginViewMore(getActivity());
        listView.add(moreView.getView());

        gh_viewpager.setAdapter(new GHLoginViewPagerAdaper(listView));

        // The login action reports its binding message through result type 19.
        mGHLoginAction.setActivity(getActivity());
        mGHLoginAction.setEventListener(new GHLoginActionListener() {
            @Override
            public void showLoginBindingToast(String showStr) {
                handlerCallback(19,showStr);
            }
        });

        GHConfigSharedPreferences mGHConfigSharedPreferences = new GHConfigSharedPreferences(getActivity());
        // The privacy dialog opens only when showing it is enabled and the "need" flag is still
        // false.
        if(mGHConfigSharedPreferences.getPrivacyShow()){
            if(!mGHConfigSharedPreferences.getPrivacyNeed()) {
                new GHPrivacyRulesDialog(getActivity()).show();
            }
        }
        googleLogin = new GHGoogleLogin(getActivity());
        googleLogin.setGoogleLoginUserListener(new GHGoogleLogin.GoogleLoginUserListener() {
            @Override
            public void onGoogleLoginUser(GoogleSignInAccount mGoogleSignInAccount) {
                // A Google sign-in result is turned into a login request using the account's ID
                // token and email.
                mGHLoginAction.loginGoogle(mGoogleSignInAccount.getIdToken(),mGoogleSignInAccount.getEmail());
            }
        });
    }

    /**
     * 加载切换账号界面
     */
    public void initSwitchView() {
        mGHLoginFree.setOnLoginFreeTokenInvalidListener(new GHLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> params) {
                mGHLoginFree.deleteUserInfo(params);
                mGHLoginFree.deleteUserRecord(params);
                startActivity(new Intent(getActivity(), GhLoginActivity.class));
                getActivity().finish();
            }
        });

        mGHUserAccountPop = new GHUserAccountPop(getActivity());
        mGHUserAccountPop.setOnSelectListener(new GHUserAccountPop.OnSelectListener() {
            @Override
            public void onSelect(GHUserRecordInfo info) {
                //选择列表时
                mGHUserRecordInfo = info;
                // Picking a record updates both the icon and the name in the switch area.
                GHUtil.setLoginTypeIcon(info.getUserLoginType(),gh_switch_icon);
                gh_switch_text.setText(info.getUserName());
            }

            @Override
            public void onDelete(GHUserRecordInfo info) {
                //删除该账号信息
                if(mGHUserRecordInfo != null && info.getUserName().equalsIgnoreCase(mGHUserRecordInfo.getUserName())){
                    mGHUserRecordInfo = null;
                    gh_switch_text.setText("");
                    gh_switch_icon.setImageDrawable(null);
                }
            }
        });
    }


    /**
     * 设置默认账号
     */
    public void setDefaultAccount(){
        // The stored current user is copied into a record, so "play" works without opening the
        // popup; if there is no stored user, nothing is selected.
        GHInfoUser mGHInfoUser = GHAppInfo.getInstance().getUserInfo(getActivity());
        if(null != mGHInfoUser){
            mGHUserRecordInfo = new GHUserRecordInfo();
            mGHUserRecordInfo.setUserId(mGHInfoUser.getUserid());
            mGHUserRecordInfo.setUserName(mGHInfoUser.getShowname());
            mGHUserRecordInfo.setUserSessionid(mGHInfoUser.getSessionid());
            mGHUserRecordInfo.setUserLoginType(mGHInfoUser.getLoginType());

            GHUtil.setLoginTypeIcon(mGHUserRecordInfo.getUserLoginType(),gh_switch_icon);
            gh_switch_text.setText(mGHUserRecordInfo.getUserName());

        }
    }

    /**
     * 显示用户已绑定的账号
     * @param list
     */

    public  void showBindingedDialog(List<Map<String,String>> list, User user){
        // The trial choice continues to server selection with the user who just logged in; any
        // other choice opens the member login screen with the chosen name in the "name" extra.
        new GHBindingedAccountTips(getActivity())
                .setText(list)
                .setOnClickListener(new GHBindingedAccountTips.OnClickListener() {
                    @Override
                    public void onClick(String type,String name) {
                        if (type == "trial") {
                            GHLoginGetServer.getServer(getActivity(),user).bindListener(GhLoginSwitchActivity.this).builder();
                        } else {
                            Intent intent =new Intent(getActivity(),GhMemberLoginActivity.class);
                            intent.putExtra("name",name);
                            GHPluginActivityHelper.startActivity(getActivity(),intent);
                        }
                    }
                })
                .show();
    }
}

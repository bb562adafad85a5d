/*
 * Member login screen: it checks that the account and password are filled in and the clause
 * checkbox is ticked, then sends the credentials through the login action. A request-103 response
 * with code 1000 fires the ad, Firebase and AppsFlyer login events and starts a server lookup for
 * the returned user, with this activity as its listener. onLoginGetServer then hands user and
 * server, as JSON, to handlerCallback with 1. Any other code shows the response message as a
 * toast. Leaving the screen reopens GhLoginActivity when the application reports this activity as
 * current, and then finishes it.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginMembeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHIntentParams;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.sdk.util.GHRetryTips;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.ResLoader;

/**
 * 会员登陆界面
 *
 */
public class GhMemberLoginActivity extends GHBaseActivity implements GHLoginGetServerListener {

    private Button gh_header_back;
    private TextView gh_header_title;

    private TextView gh_tips;
    private EditText gh_account;
    private GHPasswordEditText gh_pssword;
    private CheckBox gh_check_clause;
    private TextView gh_check_clause_btn;

    private TextView gh_forget_password;
    private TextView gh_retrieve_guest_account;

    private GHLoginMembeAction mGHLoginMembe;
    private Button gh_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {

        // The account field is prefilled from the "name" extra; when the extra is absent
        // getStringExtra gives null and the field stays empty.
        gh_header_title.setText(ResLoader.getString(this, "gh_member_login"));
        if (getIntent() != null) {
            gh_account.setText(getIntent().getStringExtra("name"));
        }
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_account,
                ResLoader.getDrawable(getActivity(), "gh_account", 50, 50));

        // The checkbox background is a state list: the "on" image is drawn while checked and the
        // "off" image otherwise, both loaded at 60x60.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, ResLoader.getDrawable(getActivity(),
                "gh_checkbox_on", 60, 60));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, ResLoader.getDrawable(getActivity(),
                "gh_checkbox_off", 60, 60));
        gh_check_clause.setBackgroundDrawable(stateListDrawable);

        gh_pssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME "done" action starts a login. Returning false leaves the default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_login, gh_forget_password, gh_retrieve_guest_account, gh_check_clause_btn);
    }

    @Override
    public void requestSuccess(GHData data) {

        // The code is read before the request type is checked, so the data map of every successful
        // response is expected to contain an Integer "code".
        int _requestType = data.getRequestType();

        int code = (Integer) data.getData().get("code");
        if (_requestType == 103) {
            if (code == 1000) {

                GHEventUtil.getInstance().adLoginEvent(GhMemberLoginActivity.this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                User user = (User) data.getData().get("user");
                // The result of the server lookup arrives in onLoginGetServer, because this
                // activity is bound as the listener.
                GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder(); // 请求
            } else {
                GHToast.showToast(getActivity(), data.getMessage());
            }
        }
    }

    @Override
    public void requestFail(GHData data) {
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity; a view that matches none of these branches is ignored.
        if (v == gh_header_back) {
            goBack();
        } else if (v == gh_login) {
            login();
        } else if (v == gh_forget_password) {
            Intent intent = new Intent(getActivity(), GhForgetPasswordActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_retrieve_guest_account) {
            Intent intent = new Intent(getActivity(), GhRetrieveGuestAccountActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_check_clause_btn) {
            Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
            // The protocol screen is told to load the web clause through the GH_FROM_LOAD extra.
            intent.putExtra(GHIntentParams.GH_FROM_LOAD, GHConfig.GH_FROM_WEB_CLAUSE);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        }
    }

    @Override
    public void onBackPressed() {

        // The super call runs first, then goBack, which finishes the activity whether or not it
        // opens the login screen.
        super.onBackPressed();
        goBack();
    }

    /**
     * 登陆
     */
    private void login() {
        // Both values are trimmed, so whitespace-only input counts as empty. The checks run in
        // order, so an empty account is reported even when the password is also empty.
        String account = gh_account.getText().toString().trim();
        String password = gh_pssword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            GHToast.showFastToast(getActivity(), "gh_login_member_username");
        } else if (TextUtils.isEmpty(password)) {
            GHToast.showFastToast(getActivity(), "gh_login_member_password");
        } else if (!gh_check_clause.isChecked()) {
            GHToast.showFastToast(getActivity(), "gh_login_agree_clause_msg");
        } else {

            // The credentials go to the debug toggle before the login request is sent.
            GHDebug.toggleDebug(getActivity(), account, password);
            mGHLoginMembe.loginMember(account, password);
        }
    }

    public void goBack() {

        // GhLoginActivity is started only when the application reports this activity as current.
        // finish runs in every case.
        if (GHApplication.getInstance().isExistCurrentActivity(getActivity())) {
            GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
        }
        getActivity().finish();
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        // The 1 passed to handlerCallback goes together with the combined user and server JSON.
        handlerCallback(1, GHUtil.toJson(user, server));
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    /**
     * 显示重试提示，点击后重新登录
     */
    private void showRetryError(int code) {
        // The tips object gets a click listener that calls login again when the clicked code is
        // 103; other codes do nothing.
        GHRetryTips tips = new GHRetryTips(GhMemberLoginActivity.this, code);
        tips.setClickListener(new GHRetryTips.onClickListener() {

            @Override
            public void onClick(int code) {
                switch (code) {
                    case 103:
                        login();
                        break;
                }
            }
        });
    }
}

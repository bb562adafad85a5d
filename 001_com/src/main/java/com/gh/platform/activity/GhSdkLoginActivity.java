/*
 * Decides where SDK login starts from the free-login flag and whether a login name is saved. It
 * either opens the login or account-switch screen and finishes, or shows a tips dialog offering
 * one-tap login for the saved account. Tapping login sends freeLogin, whose result comes back in
 * requestSuccess or requestFail; on success the server is fetched and onLoginGetServer passes user
 * and server on as JSON. An invalid free-login token clears the stored account and falls back to
 * the login screen.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHLoginTips;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

import java.util.HashMap;

/**
 * Sdk 登录
 */
public class GhSdkLoginActivity extends GHBaseActivity implements GHLoginGetServerListener {
	/** 免登陆 */
	private GHLoginFreeAction mGHLoginFree;
	
	/** 提示窗口 */
	private GHLoginTips mGHLoginTips;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void init() {
		mGHLoginFree.setOnLoginFreeTokenInvalidListener(new GHLoginFreeTokenInvalidListener() {

			@Override
			public void onLoginFreeTokenInvalidListener(HashMap<String, Object> userObject) {
				// The tips dialog is closed, and the stored user info and record for this account
				// are deleted before redirecting to the plain login screen.
				if(mGHLoginTips != null)
					mGHLoginTips.cancel();
				mGHLoginFree.deleteUserInfo(userObject);
				mGHLoginFree.deleteUserRecord(userObject);
				GHPluginActivityHelper.startActivity(GhSdkLoginActivity.this.getActivity(), new Intent(GhSdkLoginActivity.this.getActivity(),
						GhLoginActivity.class));
				getActivity().finish();
			}
			
		});
		
		String loginName = mGHLoginFree.getLoginName();
		
		// 判断是否免登陆
		if (mGHLoginFree.isFreeLogin()) {
			
			// There are four outcomes: free login with no saved name goes to login, free login
			// with a name shows the tips dialog, a saved name without free login goes to account
			// switch, and no name without free login goes to login.
			if (loginName == null) {
				cancelLoginTips();
				// 免登陆登陆界
				GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
						GhLoginActivity.class));
				getActivity().finish();
				return;
			} else {
				// 免登陆提示
				mGHLoginTips = new GHLoginTips(getActivity()).setTitle(loginName)
						.setOnSwitchClickListener(new GHLoginTips.OnSwitchClickListener() {

							@Override
							public void onSwitch() {
								cancelLoginTips();
								// 返回登录切换界面
								GHPluginActivityHelper.startActivity(getActivity(), new Intent(
										getActivity(), GhLoginSwitchActivity.class));
								getActivity().finish();
							}

							@Override
							public void onLogin() {
								// 登录
								GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(getActivity());
								// Credentials come from the stored user info, not the dialog, and
								// getLoginType() + "" turns the login type into a String.
								mGHLoginFree.freeLogin(userInfo.getSessionid(), userInfo.getLoginType() + "",
										userInfo.getShowname(), userInfo.getUserid(), false);
							}
						});
				mGHLoginTips.show();
			}
		} else {

			if (loginName != null) {
				GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
						GhLoginSwitchActivity.class));
				getActivity().finish();
				return;
			} else {
				GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
						GhLoginActivity.class));
				getActivity().finish();
			}
		}
		
		// Reached only when no earlier return ran: free login with a saved name, or neither free
		// login nor a saved name.
		mGHLoginFree.setEventListener(new GHLoginActionListener() {
			
			@Override
			public void showLoginBindingToast(String hint) {
				handlerCallback(19, hint);
			}
		});
			
	}

	@Override
	public void requestSuccess(GHData data) {
		cancelLoginTips();
		int requestType = data.getRequestType();
		switch (requestType) {
		case 104:
			// 免登陆
			int parseInt = (Integer) data.getData().get("code");
			switch (parseInt) {
			case 1000:
				// 登陆成功
				GHEventUtil.getInstance().adLoginEvent(this);
				handlerFirebaseLoginEvent();
				handlerAppsFlyerLoginEvent();
				User user = (User) data.getData().get("user");
				GHLoginGetServer.getServer(getActivity(), user).bindListener(GhSdkLoginActivity.this).builder();
				break;
			// Code 2011 takes no action here and leaves the screen open.
			case 2011:
				// 登录过期
				break;

			default:

				Intent intent = new Intent(getActivity(), GhLoginActivity.class);
				GHPluginActivityHelper.startActivity(getActivity(), intent);
				getActivity().finish();
				break;
			}
			break;
		}
	}

	@Override
	public void requestFail(GHData data) {

		cancelLoginTips();

		int requestType = data.getRequestType();

		switch (requestType) {
		case 104:

			// 免登陆

			if (mGHLoginFree.getLoginName() != null) {
				GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
						GhLoginSwitchActivity.class));
			} else {
				GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
						GhLoginActivity.class));
			}

			break;
		}
		getActivity().finish();
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	/**
	 * 关闭提示窗口
	 */
	public void cancelLoginTips() {
		if (mGHLoginTips != null)
			mGHLoginTips.cancel();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGHLoginTips != null)
			mGHLoginTips.cancel();
	}

	@Override
	public void onLoginGetServer(User user, Server server) {
		// The binding toast is requested before user and server are passed on as JSON with
		// callback code 1.
		mGHLoginFree.showBindingToast(user);
		handlerCallback(1, GHUtil.toJson(user, server));

	}

}

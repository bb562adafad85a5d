/*
 * Lets the user pick email or phone binding and opens the matching screen. The int type extra read
 * in init chooses between the login-flow and trial-flow versions. Only the trial flow receives the
 * guest UID and recovery code.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

/**
 * 选择界面
 */
public class GhRetrieveGuestAccountPanelActivity extends GHBaseActivity {

	/** 返回按钮 */
	private Button gh_header_back;
	
	/** 标题控件 */
	private TextView gh_header_title;
	
	/** 邮箱绑定按钮 */
	private ImageView gh_email_icon;
	
	/** 手机绑定按钮 */
	private ImageView gh_phone_icon;
	/** 查找类型 */
	private int type;
	/** 游客账号 */
	private String showId;
	/** 恢复码 */
	private String randPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_email_icon, gh_phone_icon);
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_retrieve_guest_account_title"));
		// A missing type reads as -1. showid and randPwd are read only for type 2, so for any
		// other type they stay null.
		type = getIntent().getIntExtra("type", -1);
		if (type == 2) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}
	}

	/**
	 * desc: 点击事件监听
	 */
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_email_icon) {
			// 邮箱界面
			if (type == 1) {// 登录界面
				GHPluginActivityHelper.startActivity(getActivity(),
						new Intent(getActivity(), GhLoginBindingEmailActivity.class));
			} else {// 游玩界面
				Intent intent = new Intent(getActivity(), GhTrialBindingEmailActivity.class);
				intent.putExtra("showid", showId);
				intent.putExtra("randPwd", randPwd);
				GHPluginActivityHelper.startActivity(getActivity(), intent);
			}
		} else if (v == gh_phone_icon) {
			// 手机界面
			if (type == 1) {// 登录界面
				// Same split as the email branch: type 1 opens phone login binding with no extras,
				// and any other type opens trial phone binding with the guest data.
				GHPluginActivityHelper.startActivity(getActivity(),
						new Intent(getActivity(), GhLoginBindingPhoneActivity.class));
			} else {// 游玩界面
				Intent intent = new Intent(getActivity(), GhTrialBindingPhoneActivity.class);
				intent.putExtra("showid", showId);
				intent.putExtra("randPwd", randPwd);
				GHPluginActivityHelper.startActivity(getActivity(), intent);
			}
		}
	}

	@Override
	public void requestSuccess(GHData data) {
		
	}

	@Override
	public void requestFail(GHData data) {
	}

}

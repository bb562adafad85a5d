/*
 * Collects a guest UID and recovery code, checks that both are non-blank and submits them through
 * mGHFindUidAction.checkUid, with the reply handled in requestSuccess. On a success code it opens
 * the account panel with the UID and code so the user can choose a recovery method. If the guest
 * is already bound to accounts, it lists their usernames in a tip whose button opens member login
 * and closes the activity stack. The Next button and the keyboard's Done action both go through
 * goNext.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHFindUidAction;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

/**
 * desc: Find游客页面
 */
public class GhRetrieveGuestAccountActivity extends GHBaseActivity {

	/** 用户输入的游客账号输入框 */
	private EditText gh_guest_account_UID;
	/** 用户输入的恢复码输入框 */
	private EditText gh_recovery_code;
	/** 返回按钮 */
	private Button gh_header_back;
	/** 标题控件 */
	private TextView gh_header_title;
	/** 下一步按钮 */
	private Button gh_next;
	/** 找回游客第二步界面的布局 */
	private GHFixLinearLayout gh_find_uid_two; 
	/** 游客账号 */
	private String uid;
	/** 恢复码 */
	private String randPwd;
	/** 找回uid请求类 */
	private GHFindUidAction mGHFindUidAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_next, gh_header_back);
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_retrieve_guest_title"));

		/** 给UID输入框加左边icon */
		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_guest_account_UID, ResLoader.getDrawable(getActivity(),
				"gh_account", 50, 50));
		/** 给密码输入框加左边icon */
		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_recovery_code, ResLoader.getDrawable(getActivity(),
				"gh_password", 50, 50));
		
		// Returning false, even after goNext runs, lets the keyboard's default Done handling still
		// happen.
		gh_recovery_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                if (actionId == EditorInfo.IME_ACTION_DONE) {  
                	
                	goNext();
                }  
                return false;  
            }
        }); 
	}

	/**
	 * desc: 点击下一步按钮的方法
	 */
	public void goNext(){
		// The trimmed values are kept in fields because requestSuccess forwards these same strings
		// to the panel screen once the server answers.
		uid = gh_guest_account_UID.getText().toString().trim();
		randPwd = gh_recovery_code.getText().toString().trim();
	
		// The UID is checked before the code, so when both are blank only the UID toast appears
		// and no request is sent.
		if (TextUtils.isEmpty(uid)) {
			GHToast.showFastToast(getActivity(), "gh_find_uid_null");
			return;
		}
		if (TextUtils.isEmpty(randPwd)) {
			GHToast.showFastToast(getActivity(), "gh_find_recovery_code_null");
			return;
		}
		mGHFindUidAction.checkUid(uid, randPwd);
		
	}

	/**
	 * desc: 点击事件监听
	 */
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_next) {
			goNext();
		} 
	}

	/**
	 * desc: 接收检验回来的值
	 */
	public void requestSuccess(GHData data) {
		int type = data.getRequestType();
		// The reply must hold an Integer under code, because the cast unboxes it into an int.
		int parseInt = (Integer)data.getData().get("code");
		// The server message is toasted for every reply before any branching, including request
		// types and codes this method otherwise ignores.
		GHToast.showToast(getActivity(), data.getMessage());
		switch (type) {
			case 209:
				switch (parseInt) {
					case 1000:
					//成功
						Intent intent = new Intent(getActivity(),
								GhRetrieveGuestAccountPanelActivity.class);
						// type 2 makes GhRetrieveGuestAccountPanelActivity read showid and randPwd
						// and pass them on to the trial binding screens.
						intent.putExtra("type", 2);
						intent.putExtra("showid", uid);
						intent.putExtra("randPwd", randPwd);
						GHPluginActivityHelper.startActivity(getActivity(),
								intent);
						break;
					case 2009:
						@SuppressWarnings("unchecked")
						List<String> bindUsername = (List<String>) data.getData().get("username");
						// Each bound username is appended after a single space, so names a and b
						// give the prefix text followed by " a b".
						StringBuilder sb = new StringBuilder(ResLoader.getString(getActivity(), "gh_find_uid_binding_exist_account"));
						for (String item :bindUsername) {
							sb.append(" " + item);
							}
						new GHTip(getActivity()).setMessageStr(sb.toString())
								.setOnSingleListener("gh_find_uid_login",new GHTip.SingleListener() {

									@Override
									public void onPositive() {
										Intent jumpIntent = new Intent(getActivity(),
												GhMemberLoginActivity.class);
										GHPluginActivityHelper.startActivity(getActivity(), jumpIntent);
										// 关闭找回页面
										GHApplication.getInstance().finishActivitys();
									}
								}).show();
						break;
				}
			break;
		}	
	}

	@Override
	public void requestFail(GHData data) {

	}
}

/*
 * Upgrades a trial account by binding an email, in two steps on one screen. goNext checks the
 * email and swaps the first layout for the second. goBinding checks the two passwords and sends
 * them with the "showid" and "randPwd" intent extras. A successful reply to request type 205 opens
 * member login with the returned username and finishes the app's activities.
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
import com.gh.platform.action.GHTrialBindingAction;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GhTrialBindingEmailActivity extends GHBaseActivity {
	private Button gh_header_back;
	private TextView gh_header_title;
	private EditText gh_enter_email;
	private Button gh_email_confirm;
	private GHPasswordEditText gh_enter_new_password;
	private GHPasswordEditText gh_confirm_new_password;
	private Button gh_confirm;
	private GHTrialBindingAction mGHTrialBindingAction;
	private GHFixLinearLayout gh_binding_email_one;
	private GHFixLinearLayout gh_binding_email_two;

	/**
	 * email is set by goNext and reused by goBinding. showId and randPwd come from the intent
	 * extras and stay null if those extras are absent.
	 */
	private String email, showId, randPwd;


	/**
	 * The trimmed email gets separate toasts for empty and invalid input. Only a valid email
	 * reveals step two, and no request is sent at this step.
	 */
	public void goNext() {
		email = gh_enter_email.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			GHToast.showFastToast(getActivity(), "gh_forger_email_validate_null");
			return;
		}
		if (!GHValidator.isEmail(email)) {
			GHToast.showFastToast(getActivity(), "gh_forger_email_validate_fail");
			return;
		}
		gh_binding_email_one.setVisibility(View.GONE);
		gh_binding_email_two.setVisibility(View.VISIBLE);
	}

	/**
	 * The checks run in order (new password empty, confirmation empty, mismatch), and only the
	 * first failure is toasted. Both values are trimmed first, so "abc " and "abc" count as equal.
	 */
	public void goBinding() {
		String newPassword = gh_enter_new_password.getText().toString().trim();
		String reNewPassword = gh_confirm_new_password.getText().toString()
				.trim();
		if (TextUtils.isEmpty(newPassword)) {
			GHToast.showFastToast(getActivity(), "gh_enter_new_password");
			return;
		}
		if (TextUtils.isEmpty(reNewPassword)) {
			GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
			return;
		}
		if (!newPassword.equals(reNewPassword)) {
			GHToast.showFastToast(getActivity(), "gh_password_unequals");
			return;
		}
		mGHTrialBindingAction.trialBindingEmail(showId, email, newPassword, randPwd);

	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_email_confirm, gh_confirm);
	}


	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_email_title"));
		gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));
		if (getIntent() != null) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}

		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(getActivity(), "gh_email", 50, 50));
		// The keyboard's Done action mirrors the next button. Returning false lets the editor's
		// default Done handling run as well.
		gh_enter_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goNext();
				}
				return false;
			}
		});
		gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goBinding();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_email_confirm) {
			goNext();
		} else if (v == gh_confirm) {
			goBinding();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestFail(GHData dat) {
	}

	@Override
	public void requestSuccess(GHData dat) {
		int requestType = dat.getRequestType();
		int code = (int) dat.getData().get("code");
		// Every type 205 reply is toasted whatever its code. Codes 1000 and 2009 both go to member
		// login, and that screen is started before the app's activities are finished.
		if (requestType == 205) {
			GHToast.showToast(getActivity(), dat.getMessage());
			if (code == 1000 || code == 2009) {
				Intent intent = new Intent(getActivity(),
						GhMemberLoginActivity.class);
				intent.putExtra("name", (String) dat.getData().get("username"));
				GHPluginActivityHelper.startActivity(getActivity(), intent);
				GHApplication.getInstance().finishActivitys();

			}
		}
	}

}

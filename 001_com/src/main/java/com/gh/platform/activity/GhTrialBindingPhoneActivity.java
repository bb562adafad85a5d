/*
 * Upgrades a trial account by binding a phone number in two steps. At init the area-code list is
 * requested on a new thread, and its request-409 reply fills the popup whose selection sets
 * phoneAreaCode. Sending a code (request 210) starts a 60-second countdown, and checking the code
 * (request 211) reveals the password step. Confirm calls trialBindingPhone, and its request-204
 * reply opens member login on code 1000 or 2009. phone is captured only when the send-code button
 * is pressed, so later edits to the field are not seen by next or confirm.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHTrialBindingAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GhTrialBindingPhoneActivity extends GHBaseActivity {
	private Button gh_header_back;
	private TextView gh_header_title;

	private TextView gh_phone_number_list;

	private EditText gh_phone_number;
	private EditText gh_enter_verification_code;
	private GHPasswordEditText gh_enter_new_password;
	private GHPasswordEditText gh_confirm_new_password;

	private Button gh_get_verification_code;
	private Button gh_next;
	private Button gh_confirm;
	private GHFixLinearLayout gh_froget_password_phone_one;
	private GHFixLinearLayout gh_froget_password_phone_two;

	private GHTrialBindingAction mGHTrialBindingAction;
	private GHVerificationCodeAction mGHVerificationCodeAction;

	/**
	 * phone is captured on send-code and verificationCode on next. phoneAreaCode is set by the
	 * popup, and all three are passed to trialBindingPhone.
	 */
	private String phone;
	private String phoneAreaCode;
	private String verificationCode;
	private String showId, randPwd;

	/**
	 * Created once in init, started only after a send reply with code 1000, and cancelled in
	 * onDestroy.
	 */
	public CountDownTimer mCountDownTimer;

	private GHPhoneAreaPop mGHPhoneAreaPop;
	private List<GHPhoneAreaCodeInfo> listPhoneArea = new ArrayList<GHPhoneAreaCodeInfo>();

	private GHGetPhoneAreaAction mGHGetPhoneAreaAction;


	public void showNext() {
		gh_froget_password_phone_one.setVisibility(View.GONE);
		gh_froget_password_phone_two.setVisibility(View.VISIBLE);
	}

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
		mGHTrialBindingAction.trialBindingPhone(showId, phone, newPassword, randPwd, verificationCode, phoneAreaCode);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_get_verification_code, gh_next,
				gh_confirm, gh_phone_number_list);
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_phone_title"));
		gh_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm_to_upgrade"));
		if (getIntent() != null) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}

		// Puts the phone icon on the left of the area selector and the drop-down arrow on the
		// right.
		gh_phone_number_list.setCompoundDrawables(
				ResLoader.getDrawable(getActivity(), "gh_phone", 50, 50),
				null,
				ResLoader.getDrawable(getActivity(), "gh_input_down", 50, 35),
				null);
		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(getActivity(), "gh_code", 50, 50));

		initTimer();

		gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goBinding();
				}
				return false;
			}
		});

		mGHPhoneAreaPop = new GHPhoneAreaPop(getActivity());
		mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
			@Override
			public void onSelect(GHPhoneAreaCodeInfo phoneAreaCodeInfo) {
				// The label joins the name, "+" and the value. The value alone becomes
				// phoneAreaCode.
				gh_phone_number_list.setText(phoneAreaCodeInfo.getName() + "+" + phoneAreaCodeInfo.getValue());
				phoneAreaCode = phoneAreaCodeInfo.getValue();
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				mGHGetPhoneAreaAction.getPhoneArea();
			}
		}).start();
	}

	public void initTimer() {
		// Runs for 60000 ms and ticks every 1000 ms, showing the whole seconds left; for example,
		// 59000 ms shows "59s". onFinish re-enables the button and restores its label.
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				gh_get_verification_code.setText(millisUntilFinished / 1000
						+ "s");
			}

			@Override
			public void onFinish() {
				gh_get_verification_code.setEnabled(true);
				gh_get_verification_code.setText(ResLoader.getString(getActivity(), "gh_get_verification_code"));
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_get_verification_code) {
			// The phone is checked first and the area code second, and sendBindSms runs only when
			// both are non-empty.
			phone = gh_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				GHToast.showFastToast(getActivity(),
						"gh_forger_phone_validate_null");
				return;
			}
			if (TextUtils.isEmpty(phoneAreaCode)) {
				GHToast.showFastToast(getActivity(), "gh_phone_area_code_null");
				return;
			}
			mGHVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
		} else if (v == gh_next) {
			// Uses phone as captured by the last send-code press. A number typed but never sent
			// leaves it empty and stops here.
			if (TextUtils.isEmpty(phone)) {
				GHToast.showFastToast(getActivity(),
						"gh_forger_phone_validate_null");
				return;
			}
			verificationCode = gh_enter_verification_code.getText().toString()
					.trim();
			if (TextUtils.isEmpty(verificationCode)) {
				GHToast.showFastToast(getActivity(), "gh_validate_code_notnull");
				return;
			}
			mGHVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
		} else if (v == gh_confirm) {
			goBinding();
		} else if (v == gh_phone_number_list) {
			mGHPhoneAreaPop.show(gh_phone_number_list);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void requestFail(GHData dat) {
	}

	@Override
	public void requestSuccess(GHData dat) {
		int requestType = dat.getRequestType();
		int code = (int) dat.getData().get("code");
		// Every send reply is toasted. Only code 1000 disables the button and starts the
		// countdown, so a failed send leaves it clickable.
		if (requestType == 210) {
			GHToast.showToast(getActivity(), dat.getMessage());
			if (code == 1000) {
				gh_get_verification_code.setEnabled(false);
				mCountDownTimer.start();
			}
		} else if (requestType == 204) {
			GHToast.showToast(getActivity(), dat.getMessage());
			if (code == 1000 || code == 2009) {
				Intent intent = new Intent(getActivity(),
						GhMemberLoginActivity.class);
				intent.putExtra("name", (String) dat.getData().get("username"));
				GHPluginActivityHelper.startActivity(getActivity(), intent);
				GHApplication.getInstance().finishActivitys();
			}
		} else if (requestType == 409) {
			if (code == 1000) {
				// Replaces the list with the reply's "data" list and pushes that list to the
				// popup.
				listPhoneArea.clear();
				listPhoneArea = (List<GHPhoneAreaCodeInfo>) dat.getData().get(
						"data");
				mGHPhoneAreaPop.update(listPhoneArea);
			}
		} else if (requestType == 211) {
			// The password step is revealed only on code 1000, and other codes just show the
			// toast.
			GHToast.showToast(getActivity(), dat.getMessage());
			if (code == 1000) {
				showNext();
			}
		}
	}

}

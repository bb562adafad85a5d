/*
 * Binds an email to the current account. The email is validated on confirm. If the stored binding
 * record has neither phone nor email (isNext true), the screen switches to a second layout that
 * asks for a new password, confirmed through a warning dialog before bindingEmail(email,
 * password). Otherwise bindingEmail(email, null) is sent at once. The type 201 reply is always
 * toasted; on code 1000 it returns result 201 to the caller when opened with type 1, or finishes
 * the application's activities in every other case.
 */
package com.gh.platform.activity;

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
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.platform.view.GHTip;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GhLoginBindingEmailActivity extends GHBaseActivity {
	private TextView gh_header_title;
	private Button gh_header_back;
	private EditText gh_enter_email;
	private Button gh_email_confirm;
	private GHFixLinearLayout gh_binding_email_one;// 第一布局
	private GHFixLinearLayout gh_binding_email_two;// 第二布局

	private GHPasswordEditText gh_enter_new_password;
	private GHPasswordEditText gh_confirm_new_password;
	private Button gh_confirm;

	private String email;
	/**
	 * Read from the "type" extra, defaulting to 0; only 1 takes the setResult-and-finish path on
	 * success.
	 */
	private int BindingTypeFrom;// 来源
	private GHLoginBindingAction mGHBindingAction;
	/**
	 * Starts true and becomes false only in init, when the user's binding record already has a
	 * phone or email name.
	 */
	private boolean isNext = true;

	@Override
	public void requestSuccess(GHData data) {
		int code = (int) data.getData().get("code");
		if (data.getRequestType() == 201) {
			GHToast.showToast(getActivity(),data.getMessage());
			if(code == 1000){
				if(BindingTypeFrom == 1 ){
					getActivity().setResult(201);
					getActivity().finish();
				}else{
					GHApplication.getInstance().finishActivitys();
				}

			}

		}
	}

	@Override
	public void requestFail(GHData data) {
		
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_email_confirm) {

			// The trimmed email is kept in a field because showWarnningBinding and goBindingEmail
			// read it later; an empty value and a malformed value each stop with their own fast
			// toast.
			email = gh_enter_email.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				GHToast.showFastToast(getActivity(),"gh_forger_email_validate_null");
				return;
			}
			if (!GHValidator.isEmail(email)) {
				GHToast.showFastToast(getActivity(),"gh_forger_email_validate_fail");
				return;
			}

			// The two-step path only swaps layouts here; the request is sent later from
			// goBindingEmail.
			if (isNext) {
				gh_binding_email_one.setVisibility(View.GONE);
				gh_binding_email_two.setVisibility(View.VISIBLE);
			} else {
				// This path has no password step, so no password is sent.
				mGHBindingAction.bindingEmail(email, null);
		}
		} else if (v == gh_confirm) {
			showWarnningBinding();
			
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public void init() {
		
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_email_title"));
		gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));

		if (getIntent() != null) {
			BindingTypeFrom = getIntent().getIntExtra("type", 0);
 		}

		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(getActivity(), "gh_email", 50,50));
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(getActivity());
		// With no user info or no record, isNext stays true and the password step is used.
		if (ghInfoUser != null) {

			GHBindingUserRecord record = GHAppInfo.getInstance()
					.getUserBindingAccount(getActivity(), ghInfoUser.getUserid());
			if (record != null) {
				if (record.getUserPhoneName() != null
						|| record.getUserEmailName() != null) {
					isNext = false;

				}
			}

		}

		// The button label follows the chosen path: "next" for two steps, "confirm" for direct
		// binding.
		if (isNext) {
			gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));
		} else {
			gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm"));
		}

		gh_confirm_new_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing Done on the confirm-password field opens the same warning
						// dialog as the confirm button; returning false leaves the default editor
						// handling in place.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							showWarnningBinding();

						}
						return false;
					}
				});
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_email_confirm, gh_confirm);
	}

	public void showWarnningBinding() {
		// The warning quotes the email stored by the last confirm click.
		String content = ResLoader.getString(getActivity(), "gh_binding_email_warnning_pre") + email
				+ ResLoader.getString(getActivity(),"gh_binding_email_warnning_suffix");

		GHTip mGHTip = new GHTip(getActivity());
		mGHTip.setMessageStr(content).setOnDoubleListener("gh_cancel",
				"gh_confirm", new GHTip.DoubleListener() {

					@Override
					public void onPositive() {
						// Only the positive button proceeds to the password checks; the negative
						// button does nothing beyond closing the dialog.
						goBindingEmail();

					}

					@Override
					public void onNegative() {

					}

				}).show();
	}

	// 验证确认密码是否一致
	public void goBindingEmail() {
		// Checks run in order: empty new password, empty confirmation, then mismatch. Each stops
		// with its own toast; for example, "abc" and "abd" stop at the mismatch toast, and only a
		// full match reaches bindingEmail.
		String newPassword = gh_enter_new_password.getText().toString().trim();
		String confirmNewPassword = gh_confirm_new_password.getText()
				.toString().trim();

		if (TextUtils.isEmpty(newPassword)) {
			GHToast.showFastToast(getActivity(),"gh_enter_new_password");
			return;
		}

		if (TextUtils.isEmpty(confirmNewPassword)) {
			GHToast.showFastToast(getActivity(),"gh_confirm_renew_password");
			return;
		}

		if (!newPassword.equals(confirmNewPassword)) {
			GHToast.showFastToast(getActivity(),"gh_password_unequals");
			return;

		}
		mGHBindingAction.bindingEmail(email, newPassword);
	}
	
	

}

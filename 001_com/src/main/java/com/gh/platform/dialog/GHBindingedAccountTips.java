/*
 * Offers the user the phone and email accounts already bound, plus a trial login button that
 * counts down from 10 seconds. setText fills the rows from a list of type/value maps. Each click
 * cancels the dialog, stops the timer and reports the chosen type and value through
 * OnClickListener. If the countdown ends with no choice made, the trial callback fires by itself.
 * Dismissing the dialog stops the timer.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.List;
import java.util.Map;

public class GHBindingedAccountTips extends GHBaseDialog implements android.content.DialogInterface.OnDismissListener {

	/**
	 * These are the values of the "type" key in setText's maps and the type passed to
	 * OnClickListener; a trial choice reports null content.
	 */
	public static final String BINDINGED_EMAIL = "email";
	public static final String BINDINGED_PHONE = "phone";
	public static final String BINDINGED_TRIAL = "trial";
	public static final String BINDINGED_TYPE = "type";
	public static final String BINDINGED_VALUE = "value";
	private OnClickListener clickListener;
	private String email;
	private View gh_acc_line;
	private Button gh_binding_login_btn;
	private TextView gh_binged_email;
	private GHFixRelativeLayout gh_binged_email_login;
	private TextView gh_binged_phone;
	private GHFixRelativeLayout gh_binged_phone_login;
	private CountDownTimer mTimer;
	private String phone;

	public GHBindingedAccountTips(Context context) {
		super(context);

	}

	/**
	 * Expects clickListener to be set, since the timer's onFinish reaches this method with no null
	 * check.
	 */
	private void callBackWithTrial() {
		clickListener.onClick(BINDINGED_TRIAL, null);
		stopTime();
		cancel();
	}

	private void stopTime() {
		if (mTimer != null) mTimer.cancel();
	}

	@Override
	public boolean isCancleable() {
		return false;
	}

	@Override
	public void onCreate() {
		// Logs the scaled size of 170 in height and in width for this context.
		Log.e("GHBindingedAccountTips", "H=" + GHFixHelper.getFixHeight(context, 170) + "      W=" + GHFixHelper.getFixWidth(context, 170));
		gh_binding_login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (clickListener != null) {
					stopTime();
					// callBackWithTrial stops the timer and cancels again, which changes nothing
					// further.
					callBackWithTrial();
				}

			}
		});
		gh_binged_phone_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (clickListener != null) {
					stopTime();
					clickListener.onClick(BINDINGED_PHONE, phone);
				}

			}
		});
		gh_binged_email_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (clickListener != null) {
					stopTime();
					clickListener.onClick(BINDINGED_EMAIL, email);
				}

			}
		});
		dialog.setOnDismissListener(this);
		// The timer starts during construction, so the 10 seconds count from when the dialog is
		// built, not from when it is shown.
		mTimer = new CountDownTimer(10 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Example: with 9,400 ms left the label ends in "(9s)", because integer division
				// drops the remainder.
				gh_binding_login_btn.setText(ResLoader.getString(context, "gh_binding_login_btn") + "(" + (millisUntilFinished / 1000) + "s)");
			}

			@Override
			public void onFinish() {
				callBackWithTrial();

			}
		};
		mTimer.start();

	}

	@Override
	public View onCreateView() {
		View view = View.inflate(context, ResLoader.getLayout(context, "gh_bindinged_account_tips"), null);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		stopTime();

	}

	/**
	 * Makes the email row visible and keeps the value for the click callback.
	 */
	public void setEmailText(String email) {
		this.email = email;
		gh_binged_email_login.setVisibility(View.VISIBLE);
		gh_binged_email.setText(email + "");
	}

	public GHBindingedAccountTips setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public void setPhoneText(String phone) {
		this.phone = phone;
		gh_binged_phone_login.setVisibility(View.VISIBLE);
		gh_binged_phone.setText(phone + "");

	}

	/**
	 * Only lists of one or two entries are shown; a list of any other size leaves the dialog
	 * unchanged. With two entries the divider gh_acc_line is shown as well. Entries with other
	 * types are ignored.
	 */
	public GHBindingedAccountTips setText(List<Map<String, String>> results) {
		if (results.size() == 1) {
			Map<String, String> r = results.get(0);
			String type = r.get(BINDINGED_TYPE);
			if (type.equals(BINDINGED_PHONE)) {
				setPhoneText(r.get(BINDINGED_VALUE));
			} else if (type.equals(BINDINGED_EMAIL)) {
				setEmailText(r.get(BINDINGED_VALUE));
			}
		} else if (results.size() == 2) {
			gh_acc_line.setVisibility(View.VISIBLE);
			for (int i = 0; i < results.size(); i++) {
				Map<String, String> r = results.get(i);
				String type = r.get(BINDINGED_TYPE);
				if (type.equals(BINDINGED_PHONE)) {
					setPhoneText(r.get(BINDINGED_VALUE));
				} else if (type.equals(BINDINGED_EMAIL)) {
					setEmailText(r.get(BINDINGED_VALUE));
				}
			}
		}
		return this;
	}

	public interface OnClickListener {
		abstract void onClick(String type, String content);
	}
}

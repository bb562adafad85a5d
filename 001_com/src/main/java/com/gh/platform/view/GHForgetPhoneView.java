/*
 * Runs a two-step password reset by phone number, adding a country-code picker. setViewAction
 * starts a background fetch of the area-code list, and updatePhoneArea passes the result to the
 * popup. The user's pick in the popup sets phoneAreaCode, which must be present before an SMS code
 * is sent. Get-code saves the phone number and starts a 60-second lock on the button. Next checks
 * the code against that number and area code, and confirm sends the number, the new password and
 * the code to the reset action.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

/**
 * 通过手机找回密码
 */

public class GHForgetPhoneView extends GHBaseView {
    private View view;
    /**
     * phone is saved on every get-code press, even when the area code turns out to be missing.
     * phoneAreaCode stays null until a popup selection.
     */
    private String verificationCode, phone, phoneAreaCode;
    private GHPasswordEditText gh_enter_new_password, gh_confirm_new_password;
    private TextView gh_phone_number_list;
    private EditText gh_phone_number, gh_enter_verification_code;
    private Button gh_get_verification_code, gh_next, gh_confirm;
    private GHFixLinearLayout gh_froget_password_phone_one, gh_froget_password_phone_two;
    private GHPhoneAreaPop mGHPhoneAreaPop;
    private GHVerificationCodeAction mGHVerificationCodeAction;
    private GHForgetPasswordAction mGHForgetPasswordAction;
    /**
     * Built by initTimer in onCreate; startTimer depends on it existing.
     */
    public CountDownTimer mCountDownTimer;
    private GHGetPhoneAreaAction mGHGetPhoneAreaAction;

    public GHForgetPhoneView(Activity activity) {
        super(activity);
    }

    @Override
    public void bindListener() {
        setOnClick(gh_get_verification_code, gh_next, gh_confirm, gh_phone_number_list);
    }

    @Override
    public void onCreate() {
        initTimer();
        // The area selector gets a phone icon on the left (50x50) and a dropdown arrow on the
        // right (50x35); top and bottom stay empty.
        gh_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity, "gh_phone", 50, 50), null
                , ResLoader.getDrawable(activity, "gh_input_down", 50, 35), null);

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code,
                ResLoader.getDrawable(activity, "gh_code",50,50));

        // Done on the confirm field submits like the confirm button; returning false keeps the
        // default IME handling.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });
        // Created once here; its list stays empty until updatePhoneArea supplies data.
        mGHPhoneAreaPop = new GHPhoneAreaPop(activity);
        mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GHPhoneAreaCodeInfo area) {
                // The label joins name and value, so name N with value 44 shows "N+44"; only the
                // value is kept for requests.
                gh_phone_number_list.setText(area.getName() + "+" + area.getValue());
                phoneAreaCode = area.getValue();
            }
        });
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_forget_phone_view"), null);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == gh_get_verification_code) {
            phone = gh_phone_number.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                // An SMS is sent only when both a phone number and a chosen area code exist.
                if (!TextUtils.isEmpty(phoneAreaCode)) {
                    mGHVerificationCodeAction.sendForgetSms(phone, phoneAreaCode);
                } else {
                    GHToast.showFastToast(activity, "gh_phone_area_code_null");
                }
            } else {
                GHToast.showFastToast(activity, "gh_forger_phone_validate_null");
            }
        } else if (v == gh_next) {
            // Next needs the phone number saved by an earlier get-code press, not the current
            // field text.
            if (!TextUtils.isEmpty(phone)) {
                verificationCode = gh_enter_verification_code.getText().toString().trim();
                if (!TextUtils.isEmpty(verificationCode)) {
                    mGHVerificationCodeAction.validSms(phone,phoneAreaCode,verificationCode);
                } else {
                    GHToast.showFastToast(activity, "gh_validate_code_notnull");
                }
            } else {
                GHToast.showFastToast(activity, "gh_forger_phone_validate_null");
            }
        } else if (v == gh_confirm) {
            goBinding();
        } else if (v == gh_phone_number_list) {
            // Hides the keyboard first. The popup is posted 200 ms later on the click thread's
            // looper, so the keyboard has time to close before the popup anchors to the selector.
            GHUtil.hideSoftInput(activity, gh_phone_number_list);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGHPhoneAreaPop.show(gh_phone_number_list);
                }
            }, 200);
        }
    }

    /**
     * Locks the get-code button until the countdown's onFinish unlocks it.
     */
    public void startTimer() {
        gh_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // cancel() does not call onFinish, so it is called directly to unlock the button and
            // reset its label.
            mCountDownTimer.onFinish();
        }
    }

    /**
     * Checks run in order: new password present, confirmation present, both equal; only the first
     * failure shows a toast. The reset sends the saved phone and code but not the area code.
     */
    public void goBinding() {
        String newPass = gh_enter_new_password.getText().toString().trim();
        String confrimNewPass = gh_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            GHToast.showFastToast(activity, "gh_enter_new_password");
        } else if (TextUtils.isEmpty(confrimNewPass)) {
            GHToast.showFastToast(activity, "gh_confirm_renew_password");
        } else if (!newPass.equals(confrimNewPass)) {
            GHToast.showFastToast(activity, "gh_forger_unequals");
        } else {
            mGHForgetPasswordAction.forgetPassword(phone, newPass,verificationCode);
        }
    }

    /**
     * 初始化计时器
     */
    public void initTimer() {
        // 60,000 ms in total, ticking each 1,000 ms; 12,900 ms left displays "12s" because of
        // integer division.
        mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gh_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                gh_get_verification_code.setEnabled(true);
                gh_get_verification_code.setText(ResLoader.getString(activity, "gh_get_verification_code"));
            }
        };
    }


    /**
     * Must run before any click, because onClick and goBinding use these actions unchecked. Each
     * call starts another fetch.
     */
    public void setViewAction(GHForgetPasswordAction mGHForgetPasswordAction, GHVerificationCodeAction mGHVerificationCodeAction, GHGetPhoneAreaAction mGHGetPhoneAreaAction) {
        this.mGHForgetPasswordAction = mGHForgetPasswordAction;
        this.mGHVerificationCodeAction = mGHVerificationCodeAction;
        this.mGHGetPhoneAreaAction = mGHGetPhoneAreaAction;
        // The area list is fetched off the UI thread; any UI update from its result has to go back
        // to the main thread. Started here, once the action is handed on (onCreate runs in the
        // constructor, before it is).
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGHGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    /**
     * 下一步
     */
    public void showNext() {
        // Switches from the phone and code panel to the new-password panel.
        gh_froget_password_phone_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * 更新手机区号信息
     */
    public void updatePhoneArea(List<GHPhoneAreaCodeInfo> dataList) {
        // Needs onCreate to have built the popup first; the list replaces what the popup offers
        // for selection.
        mGHPhoneAreaPop.update(dataList);
    }
}

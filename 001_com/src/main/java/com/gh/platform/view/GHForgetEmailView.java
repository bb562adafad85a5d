/*
 * Runs a two-step password reset by email. In step one the user enters an address and asks for a
 * code, which sends it through the verification action and starts a 60-second lock on the send
 * button; next then asks the action to check the code. In step two the new password is entered
 * twice and sent to the reset action with the email and code saved in step one. Those two fields
 * carry state from step one to step two. setViewAction must be called before any click, and
 * onCreate must have built the timer before starTimer runs.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

/**
 * 通过邮箱找回密码
 */

public class GHForgetEmailView extends GHBaseView {
    private View view;
    /**
     * Set only when the get-code button is pressed, from the trimmed email field. Both next and
     * the final reset reuse this value, so edits made to the field after asking for a code are not
     * picked up.
     */
    private String email;
    /**
     * Captured when next is pressed and sent again with the new password in goBinding.
     */
    private String verificationCode;
    private GHPasswordEditText gh_enter_new_password, gh_confirm_new_password;
    private EditText gh_enter_email, gh_enter_verification_code;
    private Button gh_get_verification_code, gh_email_next, gh_confirm;
    private GHFixLinearLayout gh_froget_password_email_one, gh_froget_password_phone_two;
    /**
     * Built by initTimer and null until then. cancelTimer checks for null, but starTimer expects
     * the timer to exist.
     */
    public CountDownTimer mCountDownTimer;
    private GHForgetPasswordAction mGHBindingAction;
    private GHVerificationCodeAction mGHVerificationCodeAction;

    public GHForgetEmailView(Activity activity) {
        super(activity);
    }

    @Override
    public void bindListener() {
        setOnClick(gh_email_next, gh_confirm, gh_get_verification_code);
    }

    @Override
    public void onCreate() {
        initTimer();
        // Done on the confirm field submits just like the confirm button. Returning false leaves
        // the action unconsumed, so the keyboard's default handling still runs.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(activity, "gh_email",50,50));
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(activity, "gh_code",50,50));
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_forget_email_view"), null);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == gh_email_next) {
            // Next depends on the email stored by an earlier get-code press, not on what the field
            // holds now.
            if (!TextUtils.isEmpty(email)) {
                verificationCode = gh_enter_verification_code.getText().toString().trim();
                if (!TextUtils.isEmpty(verificationCode)) {
                    mGHVerificationCodeAction.validEmail(email,verificationCode);
                } else {
                    GHToast.showFastToast(activity, "gh_forger_validate_code");
                }
            } else {
                GHToast.showFastToast(activity, "gh_forger_email_validate_null");
            }
        } else if (v == gh_get_verification_code) {
            // Checks run in order: empty, then email format, then send; only the first failure
            // shows a toast.
            email = gh_enter_email.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                if (GHValidator.isEmail(email)) {
                    mGHVerificationCodeAction.sendEmail(email);
                } else {
                    GHToast.showFastToast(activity, "gh_forger_email_validate_fail");
                }
            } else {
                GHToast.showFastToast(activity, "gh_forger_email_validate_null");
            }
        } else if (v == gh_confirm) {
            goBinding();
        }
    }

    /**
     * Locks the get-code button for the countdown; the timer's onFinish unlocks it.
     */
    public void starTimer() {
        gh_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // cancel() does not call onFinish, so it is called directly to re-enable the button
            // and restore its label.
            mCountDownTimer.onFinish();
        }
    }

    /**
     * Checks run in order: new password present, confirmation present, then both equal. Only when
     * all pass is the reset sent, using the email and code saved in step one.
     */
    public void goBinding() {
        String newPass = gh_enter_new_password.getText().toString().trim();
        String confrimNewPass = gh_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            GHToast.showFastToast(activity, "gh_enter_new_password");
        } else if (TextUtils.isEmpty(confrimNewPass)) {
            GHToast.showFastToast(activity, "gh_confirm_new_password");
        } else {
            if (!newPass.equals(confrimNewPass)) {
                GHToast.showFastToast(activity, "gh_forger_unequals");
            } else {
                mGHBindingAction.forgetPassword(email, confrimNewPass,verificationCode);
            }
        }
    }

    /**
     * 初始化计时器
     */
    public void initTimer() {
        // 60,000 ms in total with a tick every 1,000 ms. onTick shows whole seconds left,
        // truncated, so 45,300 ms left displays 45s.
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
     * 下一步
     */
    public void showNext() {
        // Switches from the email and code panel to the new-password panel.
        gh_froget_password_email_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before any click reaches onClick or goBinding, since both use these actions without
     * null checks.
     */
    public void setViewAction(GHForgetPasswordAction mGHBindingAction, GHVerificationCodeAction mGHVerificationCodeAction) {
        this.mGHBindingAction = mGHBindingAction;
        this.mGHVerificationCodeAction = mGHVerificationCodeAction;
    }

}

/*
 * Password change screen: it reads the original password, the new one and its confirmation,
 * validates them in order, and sends the original and new values through the reset-password
 * action. Pressing "done" on the confirmation field or tapping the confirm button both run the
 * same check. A request-208 response always shows the server's message, and closes the screen only
 * on code 1000. The back button closes the screen without sending anything.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHResetPasswordAction;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.ResLoader;

/**
 * 修改密码界面
 *
 */
public class GhModifyPasswordActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    private GHPasswordEditText gh_enter_original_password;
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;
    private Button gh_confirm;
    private GHResetPasswordAction mGHResetPasswordAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {

        // The keyboard "done" action on the confirmation field submits the form, the same as
        // tapping the confirm button. Returning false keeps the default editor behaviour.
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_modify_password_title"));
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    change();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {

        // Only the back and confirm buttons get click handling; the password fields are handled
        // through the editor action.
        setOnClick(gh_header_back, gh_confirm);
    }

    @Override
    public void onClick(View v) {

        // Going back just finishes the activity; no request is made and the entered text is
        // discarded.
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_confirm) {
            change();
        }
    }

    /**
     * 修改密码
     */
    public void change() {
        // All three values are trimmed, so surrounding spaces are ignored and a field holding only
        // spaces counts as empty. The comparison further down uses the trimmed values.
        String originalPassword = gh_enter_original_password.getText().toString().trim();
        String newPassword = gh_enter_new_password.getText().toString().trim();
        String confirmNewPassword = gh_confirm_new_password.getText().toString().trim();

        // The confirmation is required and must match the new password; only the original and new
        // values are sent.
        if (TextUtils.isEmpty(originalPassword)) {
            GHToast.showFastToast(getActivity(), "gh_enter_old_password");
        } else if (TextUtils.isEmpty(newPassword)) {
            GHToast.showFastToast(getActivity(), "gh_enter_new_password");
        } else if (TextUtils.isEmpty(confirmNewPassword)) {
            GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
        } else if (!newPassword.equals(confirmNewPassword)) {
            GHToast.showFastToast(getActivity(), "gh_password_unequals");
        } else {
            mGHResetPasswordAction.resetPassword(originalPassword, newPassword);
        }
    }

    @Override
    public void requestSuccess(GHData data) {

        int _requestType = data.getRequestType();

        // The "code" entry is cast to Integer before the request type is checked, so every
        // successful response must carry it.
        int code = (Integer) data.getData().get("code");
        if (_requestType == 208) {
            // The message is shown for both success and failure codes, so the user always sees the
            // server's wording.
            GHToast.showToast(getActivity(), data.getMessage());
            if (code == 1000) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void requestFail(GHData data) {

    }
}

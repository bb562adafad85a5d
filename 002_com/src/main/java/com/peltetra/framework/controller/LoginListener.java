/*
 * Receives every login outcome: the user on success, messages for failure and cancel, account
 * switch and anti-addiction query results, and custom function results.
 */
package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String msg);

    void onLoginCancel(String msg);

    void onAccountSwitchSuccess(String msg);

    void onAccountSwitchFail(String msg);

    void onAntiAddictionQueryNoCertification(String msg);

    void onAntiAddictionQueryAdult(String msg);

    void onAntiAddictionQueryNoAdult(String msg);

    void onCustomFunctionCallbak(String code, String msg);
}

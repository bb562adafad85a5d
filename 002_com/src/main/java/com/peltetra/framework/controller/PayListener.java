/*
 * Reports a payment's outcome, success, failure or cancel, each with a message.
 */
package com.peltetra.framework.controller;

public interface PayListener {
    void onPaySuccess(String msg);

    void onPayFail(String msg);

    void onPayCancel(String msg);
}

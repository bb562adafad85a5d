/*
 * Callback that reports a boolean outcome together with an integer pay type.
 */
package com.gh.platform.test.listener;

/**
 * 支付监听器
 */
public interface PayListener {
    void onPayResult(boolean success, int payType);
}

/*
 * Callback with a single no-argument notification method.
 */
package com.gh.platform.test.listener;

/**
 * Token 验证失效
 */
public interface TokenInvalidListener {
    void onTokenInvalid();
}

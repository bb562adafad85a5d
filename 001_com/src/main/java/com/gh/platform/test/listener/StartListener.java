/*
 * Callback with two no-argument methods, one for success and one for exit.
 */
package com.gh.platform.test.listener;

/**
 * 功能描述：启动接口监听器
 *
 */

public interface StartListener {
    void onSuccess();

    void onExit();
}

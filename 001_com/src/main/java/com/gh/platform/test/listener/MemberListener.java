/*
 * Callback interface with a single method that takes no arguments.
 */
package com.gh.platform.test.listener;

/**
 * 功能描述：退出登陆监听器
 *
 */

public interface MemberListener {
    void onLogout();
}

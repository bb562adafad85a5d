/*
 * Callback that hands back its data as one plain String.
 */
package com.gh.platform.test.listener;

/**
 * 功能描述：不便于用其它形式返回的数据，用Object监听器
 *
 */

public interface ObjectListener {
    void onObject(String data);
}

/*
 * Callback that receives an integer type code together with a URL string.
 */
package com.gh.platform.test.listener;

public interface FacebookAppInviteListener {
    void onResult(int type, String url);
}

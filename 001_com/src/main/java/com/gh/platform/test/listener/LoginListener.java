/*
 * Callback that receives a User together with the Server it belongs to.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public interface LoginListener {
    void onLogin(User user, Server server);
}

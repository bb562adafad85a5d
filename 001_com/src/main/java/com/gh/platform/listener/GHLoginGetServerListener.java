/*
 * Callback receiving a User and a Server in a single call.
 */
package com.gh.platform.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

public interface GHLoginGetServerListener {
  public void onLoginGetServer(User user, Server server);
}

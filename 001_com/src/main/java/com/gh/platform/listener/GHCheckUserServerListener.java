/*
 * Callback receiving an int code, a message and a GHServerInfo together.
 */
package com.gh.platform.listener;

import com.gh.sdk.dto.GHServerInfo;

public interface GHCheckUserServerListener {
  public void onCheckUserServerResult(int code, String message, GHServerInfo serverInfo);
}

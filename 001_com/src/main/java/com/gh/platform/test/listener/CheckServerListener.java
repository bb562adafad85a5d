/*
 * Single-method callback that receives one Server from a server check.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.dto.Server;

public interface CheckServerListener {
    void onCheckServer(Server server);
}

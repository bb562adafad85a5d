/*
 * Callback that receives one Server object per call.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.dto.Server;

public interface ServerListListener {
    void onServerList(Server server);
}

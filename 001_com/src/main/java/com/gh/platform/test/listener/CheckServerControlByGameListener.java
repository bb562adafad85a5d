/*
 * Callback for a server check: a Server on success or a message string on failure.
 */
package com.gh.platform.test.listener;

import com.gh.sdk.dto.Server;

/**
 * 检测游戏是否下架
 */
public interface CheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    void onCheckServerFail(String msg);
}

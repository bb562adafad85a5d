/*
 * Records each CallbackReceiver callback as one space-separated line in received, in arrival
 * order, so tests compare plain strings. A missing server prints as "null".
 */
package com.gh.stubs;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the game's CallbackReceiver listener, writing each callback down as a line. */
public class GameListener extends CallbackReceiver.OnSDKListener {

    /**
     * Never cleared here; callers clear it before each step they check.
     */
    public final List<String> received = new ArrayList<>();

    /**
     * A null server yields null, which string concatenation writes as "null".
     */
    private static String code(Server server) {
        return server == null ? null : server.getServercode();
    }

    @Override
    public void onSDKStart(boolean isStart) {
        received.add("start " + isStart);
    }

    @Override
    public void onSDKLogin(User user, Server server) {
        received.add("login " + user.getUserId() + " " + code(server));
    }

    @Override
    public void onSDKCheckServer(GHServer ghServer) {
        // Writes success, then the server code, then the failure message; either of the last two
        // may be "null".
        received.add("check " + ghServer.isSuccess() + " " + code(ghServer.getServer()) + " " + ghServer.getFailMsg());
    }

    @Override
    public void onSDKChangeServer(Server server) {
        received.add("change " + code(server));
    }

    @Override
    public void onSDKPay(boolean success, int point) {
        received.add("pay " + success + " " + point);
    }

    @Override
    public void onSDKFacebookShare(boolean success) {
        received.add("share " + success);
    }

    @Override
    public void onSDKMemberCenterLogout() {
        received.add("logout");
    }

    @Override
    public void onSDKObject(String data) {
        received.add("object " + data);
    }
}

/*
 * Resolves which game server a logged-in user enters. The constructor makes this object an
 * observer of a GHAppoitServerAction, builder starts that request, and update receives the result:
 * a server from a successful reply goes to the bound listener, and any other outcome goes to
 * changeServer. Bind the listener before builder, or the result is not delivered.
 */
package com.gh.platform.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHAppoitServerAction;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class GHLoginGetServer implements Observer {
    private Activity context;
    private User user;

    private GHLoginGetServerListener ghLoginGetServerListener;

    public GHLoginGetServer(Activity context, User user) {
        this.context = context;
        this.user = user;

        GHAppoitServerAction action = new GHAppoitServerAction(context);
        action.setContext(context);
        // This registration is what routes the action's result into update below.
        action.addObserver(this);

        mGHAppoitServerAction = action;
    }

    public static GHLoginGetServer getServer(Activity context, User user) {
        GHLoginGetServer ghLoginGetServer = new GHLoginGetServer(context, user);
        return ghLoginGetServer;
    }

    private GHAppoitServerAction mGHAppoitServerAction;


    public GHLoginGetServer bindListener(GHLoginGetServerListener listener) {

        this.ghLoginGetServerListener = listener;
        return this;
    }

    public void builder() {
        mGHAppoitServerAction.appoitServer();
    }


    public void changeServer() {
        // The stored config flag decides whether the server-selection screen opens; otherwise the
        // listener gets a new, empty Server.
        boolean serverControlByGH = GHLib.getInstance().getConfigSP(context).getServerControlByGH();
        if (serverControlByGH) {
            HashMap<String,Object> ext = new HashMap<>();
            // The user goes in as JSON under "user", wrapped in a serializable map under
            // PROXY_INTENT_DATA for the proxied activity.
            ext.put("user" , GHUtil.toExtraJson("user" , user));
            Intent intent = new Intent(context, GhServerActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("PROXY_INTENT_DATA", ext);
            intent.putExtras(data);
            GHPluginActivityHelper.startActivity(context,intent);
        } else {
            if (ghLoginGetServerListener != null) {
                ghLoginGetServerListener.onLoginGetServer(user, new Server());
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        GHData ghData = (GHData) arg;
        // Only a successful call whose "code" entry is 1000 counts; the cast unboxes that entry,
        // so it must be present as an Integer whenever isSuccess is true.
        if (ghData.isSuccess() && ((int) ghData.getData().get("code") == 1000)) {
            Server server = (Server) ghData.getData().get("server");
            if (server != null) {
                if (ghLoginGetServerListener != null) {
                    ghLoginGetServerListener.onLoginGetServer(user, server);
                }
            } else {
                changeServer();
            }
        } else {
            changeServer();
        }
        // Runs after every outcome, including right after changeServer has started the server
        // screen.
        GHApplication.getInstance().finishActivitys();
    }
}

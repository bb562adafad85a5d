/*
 * Stands in for a game in the demo. onCreate registers a single CallbackReceiver with HYSDK and
 * then starts the SDK. A successful start leads straight to a login. Every one of the seven
 * listener callbacks goes through arrived, which prints a short text form of it and appends that
 * text to the public callbacks list that StartDemo polls.
 */
package com.gh.demo;

import android.app.Activity;
import android.os.Bundle;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.hy.sdk.HYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's part: registers for the SDK's callbacks, starts the SDK and, once it has
 * started, logs in. Every callback that arrives is printed and kept in {@link #callbacks}.
 */
public class GameActivity extends Activity {

    /**
     * Written by the SDK listener and read from outside through contains and size. Being an
     * ArrayList, it keeps entries in arrival order and keeps duplicates.
     */
    public final List<String> callbacks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HYSDK.addCallbackReceiver(this, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            @Override
            public void onSDKStart(boolean isStart) {
                arrived("onSDKStart " + isStart);
                // Login is requested only after a successful start, so a failed start records
                // "onSDKStart false" and nothing follows.
                if (isStart) {
                    HYSDK.login(GameActivity.this);
                }
            }

            @Override
            public void onSDKLogin(User user, Server server) {
                // A null server is written as the text null, so a login without a server still
                // records its entry.
                arrived("onSDKLogin " + user.getUserId() + " " + (server == null ? null : server.getServername()));
            }

            @Override
            public void onSDKCheckServer(GHServer ghServer) {
                arrived("onSDKCheckServer " + ghServer.isSuccess());
            }

            @Override
            public void onSDKPay(boolean success, int point) {
                arrived("onSDKPay " + success + " " + point);
            }

            @Override
            public void onSDKFacebookShare(boolean success) {
                arrived("onSDKFacebookShare " + success);
            }

            @Override
            public void onSDKMemberCenterLogout() {
                arrived("onSDKMemberCenterLogout");
            }

            @Override
            public void onSDKObject(String data) {
                arrived("onSDKObject " + data);
            }
        }));
        // Start is called only after the receiver is added, so the start result, and the login it
        // triggers, have a listener to reach.
        HYSDK.start(this);
    }

    private void arrived(String callback) {
        System.out.println("game callback: " + callback);
        callbacks.add(callback);
    }
}

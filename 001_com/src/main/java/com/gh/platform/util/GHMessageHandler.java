package com.gh.platform.util;

import android.os.Handler;

/**
 * Holds the member centre's handler while it is open, so the system-message list can tell it which
 * message was read.
 */
public class GHMessageHandler {

    private static GHMessageHandler instance;

    /**
     * Null until setHandler is called; callers check before posting to it.
     */
    private Handler handler;

    /**
     * Created on first use; synchronized so every thread gets the same instance.
     */
    public static synchronized GHMessageHandler getInstance() {
        if (instance == null) {
            instance = new GHMessageHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}

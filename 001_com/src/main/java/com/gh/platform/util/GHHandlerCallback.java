/*
 * Holds one process-wide Handler and forwards numbered JSON results to it; callers register the
 * Handler with setHandlerCallback, and callback does nothing until one is set.
 */
package com.gh.platform.util;

import android.os.Handler;
import android.os.Message;

public class GHHandlerCallback {
    private Handler handlerCallback;

    private static GHHandlerCallback instance;

    private GHHandlerCallback() {
    }

    public static GHHandlerCallback getInastance(){
        if(instance == null){
            instance = new GHHandlerCallback();
        }
        return instance;
    }

    public void callback(int what , String json){
        if (handlerCallback != null) {
            // obtainMessage puts what into Message.what and the JSON string into Message.obj, and
            // the message is handled on the Handler's own thread.
            Message msg = handlerCallback.obtainMessage(what, json);
            handlerCallback.sendMessage(msg);
        }
    }

    public Handler getHandlerCallback() {
        return handlerCallback;
    }

    public void setHandlerCallback(Handler handlerCallback) {
        this.handlerCallback = handlerCallback;
    }
}

/*
 * Stand-in for the One Store (Korean app store) billing agent that com.hy.sdk.OneStoreSDK loads
 * by name. There is no One Store here, so it answers UNPAID: every pay ends as a failed
 * purchase, sent to the caller's Handler as a JSONObject {"isPaySuccess": false, "point": 0}, and
 * supplement finds no unfinished purchase to deliver.
 */
package com.hy.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStoreAgent {
    public OneStoreAgent() {
    }

    public void pay(Activity activity, Map<String, String> params, Handler handler) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("isPaySuccess", false);
        result.put("point", 0);
        Message message = handler.obtainMessage();
        message.obj = result;
        handler.sendMessage(message);
    }

    public void supplement(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestory() {
    }
}

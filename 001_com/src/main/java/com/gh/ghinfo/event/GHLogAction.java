/*
 * Request action whose success and failure callbacks both have empty bodies, so any response or
 * error for a request it sends is dropped.
 */
package com.gh.ghinfo.event;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.utils.CoreAction;

import org.json.JSONObject;

public class GHLogAction extends CoreAction {
    public GHLogAction(Context context) {
        super(context);
    }

    @Override
    public void requestFailed(String errorMsg, int code, GHPostBean packet) {

    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestId, int code, GHPostBean packet) {

    }
}

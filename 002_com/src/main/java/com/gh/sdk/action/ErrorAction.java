/*
 * Wraps the inherited error-log post, and both callbacks are empty because nothing here reads an
 * answer.
 */
package com.gh.sdk.action;

import android.content.Context;

import com.gh.sdk.dto.GHData;
import com.gh.sdk.http.GHHttpBody;

/**
 * Reports a plugin loading failure to the error log.
 */
public class ErrorAction extends GHBaseAction {

	public ErrorAction(Context context) {
		super(context);
	}

	public void sendHttpError(GHHttpBody body, String msg) {
		// body must not be null, and its request type fills both the report's error id and its url
		// id.
		postHttpError(body.getRequestType(), body, msg);
	}

	@Override
	public void onSuccess(int requestType, GHData ghData, String result) {

	}

	@Override
	public void onError(int requestType, GHData ghData, String errorMsg) {

	}
}

/*
 * Subclasses GHBaseAction with empty success and error handlers, so any result delivered to it is
 * ignored.
 */
package com.gh.sdk.http;

import android.content.Context;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.dto.GHData;

public class GHHttpError extends GHBaseAction {

	public GHHttpError(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int requestType, GHData ghData, String result) {

	}

	@Override
	public void onError(int requestType, GHData ghData, String errorMsg) {

	}

}

/*
 * Fetches the current Facebook user's pending app requests and reports the distinct senders. An
 * existing access token goes straight to the Graph call; otherwise fbLogin signs in first and
 * continues from its success callback. Every outcome is sent once through handlerCallback with
 * type 16, wrapping a FaceBookGetAppRequestsResult built from a code, message, user id and sender
 * set, and then the activity finishes. The codes are 200 for success, 300 for a Graph error, 301
 * for a login error and 302 for a cancelled login.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.core.GHData;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.DataBean;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GhFacebookGetAppRequestsActivity extends GHBaseActivity {

    private static final String TAG = "GhFacebookGetAppRequest";

    private CallbackManager callbackManager;
    /**
     * The token and user id are set either from the existing session or from a successful login,
     * and the user id is included in the Graph results.
     */
    private AccessToken mToken;
    private String mFbUserId;


    @Override
    public void bindListener() {

    }

    @Override
    public void init() {

        // Reuses a live session so no login UI is shown; callbackManager stays unset on this path.
        if ((mToken = AccessToken.getCurrentAccessToken()) != null) {
            mFbUserId = mToken.getUserId();
            graphReuestForAppRequests(mToken);
        } else {
            fbLogin();
        }
    }

	@Override
	public void onClick(View v) {

	}

	@Override
	public void requestSuccess(GHData data) {

    }

	@Override
	public void requestFail(GHData data) {

	}

    private void fbLogin() {
        // The manager is created before login starts so onActivityResult can route the login
        // result to this callback.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Reads the token again after login, so the Graph call uses the new
                        // session.
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        mToken = AccessToken.getCurrentAccessToken();
                        graphReuestForAppRequests(mToken);
                    }

                    @Override
                    public void onCancel() {
                        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(302,
                                "user fblogin cancel.", null, null);
                        handlerCallback(16, GHUtil.toExtraJson(result));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(301,
                                "user fblogin error with:" + error.getMessage(), null, null);
                        handlerCallback(16, GHUtil.toExtraJson(result));
                        getActivity().finish();
                    }
                });
        // Asks for friends and profile read permissions; the result arrives through
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("user_friends", "public_profile"));
    }

    private void graphReuestForAppRequests(AccessToken mToken) {
        // Runs the "/me/apprequests" Graph call asynchronously, and onCompleted handles either the
        // error or the data.
        GraphRequest.newGraphPathRequest(
                mToken,
                "/me/apprequests",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError requestError = response.getError();
                        if (requestError != null) {
                            FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(300,
                                    requestError.getErrorMessage(), mFbUserId, null);
                            handlerCallback(16, GHUtil.toExtraJson(result));
                            getActivity().finish();
                        } else {
                            JSONObject jsonObject = response.getJSONObject();
                            // optJSONArray gives null when "data" is absent, which leads to an
                            // empty success result.
                            JSONArray data = jsonObject.optJSONArray("data");
                            setAppRequestsData(data);
                        }
                    }
                }
        ).executeAsync();
    }

    private void setAppRequestsData(JSONArray data) {
        // The HashSet drops repeated senders, using the equality of whatever getFrom returns.
        Set resultSet = new HashSet<>();
        if (data != null && data.length() != 0) {
            for (int i = 0; i < data.length(); i++) {
                // A bad entry is logged and skipped, so one bad request does not stop the rest.
                try {
                    String datas = data.getString(i);
                    DataBean dataBean = JSON.parseObject(datas, DataBean.class);
                    Object sender = dataBean.getFrom();
                    resultSet.add(sender);
                    Log.d(TAG, "setAppRequestsData: " + resultSet.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reports 200 even when no requests were found, with an empty set.
        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(200,
                "success", mFbUserId, resultSet);
        handlerCallback(16, GHUtil.toExtraJson(result));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the login activity result to the manager so the LoginManager callback runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

/**
 * Test helper: the answer Facebook's login screen gives back to the activity that started it
 * (the result LoginManager reads in onActivityResult), for a signed-in Facebook user.
 */
public final class FacebookLoginAnswer {

    private FacebookLoginAnswer() {
    }

    /** @param started the intent LoginManager started FacebookActivity with */
    public static Intent success(Intent started, String facebookUserId) {
        // The request LoginManager packed into the start intent, so the token carries its app id
        // and permissions.
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("token-" + facebookUserId, request.getApplicationId(), facebookUserId,
                request.getPermissions(), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Stored under RESULT_KEY, where the login result is read back.
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}

package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

/**
 * Test helper: the answer Facebook's login screen gives back when the player logs in, built from
 * the request LoginManager sent it (its classes are package-private, hence this package).
 */
public final class FacebookLoginAnswer {

    private FacebookLoginAnswer() {
    }

    public static Intent loggedIn(Intent sent, String userId) {
        LoginClient.Request request = sent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("token-" + userId, request.getApplicationId(), userId,
                request.getPermissions(), null, null, null, null, null);
        Bundle result = new Bundle();
        result.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        return new Intent().putExtras(result);
    }
}

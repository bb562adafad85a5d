/*
 * Drives Google Sign-In from a host activity. signIn checks that Play Services reports success and
 * builds the client on first use with the client ID from GHConfigSharedPreferences. It then signs
 * out and starts the sign-in intent with request code 9001. The host must pass its
 * onActivityResult calls here. A matching result is turned into an account and given to the
 * listener, while an ApiException is logged and shown as a toast with its status code.
 */
package com.gh.platform.util;

import android.app.Activity;
import android.content.Intent;

import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.GHDebug;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GHGoogleLogin
{
  private Activity activity;
  private GoogleLoginUserListener googleLoginUserListener;
  private GoogleSignInClient mGoogleSignInClient;
  /**
   * Must differ from the host activity's other request codes, since onActivityResult matches on
   * this value alone.
   */
  private int RC_SIGN_IN = 9001;

  public GHGoogleLogin(Activity activity) {
	this.activity = activity;
  }

  private void init()
  {
    String clientId = new GHConfigSharedPreferences(this.activity).getGoogleClientId();
    GHDebug.debug(this.activity, "clientId:" + clientId);
    // Asks for an ID token for this client ID, plus the email, account ID and profile.
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId).requestEmail().requestId().requestProfile().build();
    this.mGoogleSignInClient = GoogleSignIn.getClient(this.activity, options);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == this.RC_SIGN_IN)
    {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      try
      {
        // getResult throws ApiException when sign-in failed or was cancelled, which skips the
        // listener.
        GoogleSignInAccount account = task.getResult(ApiException.class);
        if (this.googleLoginUserListener != null)
          this.googleLoginUserListener.onGoogleLoginUser(account);
        // Runs after the listener, so it logs only when getResult succeeded.
        GHDebug.debug(this.activity, "getId:" + account.getId());
      }
      catch (ApiException e)
      {
        GHLog.log("getStatusCode:" + e.getStatusCode());
        GHToast.showToast(this.activity, "Google Login code " + e.getStatusCode());
        e.printStackTrace();
      }
    }
  }

  public void setGoogleLoginUserListener(GoogleLoginUserListener googleLoginUserListener)
  {
    this.googleLoginUserListener = googleLoginUserListener;
  }

  public void signIn()
  {
    // 0 is ConnectionResult.SUCCESS; any other status stops here with a toast.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.activity) != 0)
    {
      GHToast.showToast(this.activity, "Google service is not available");
      return;
    }
    if (this.mGoogleSignInClient == null)
      init();
    // sign out first so the account picker is always shown
    this.mGoogleSignInClient.signOut();
    Intent intent = this.mGoogleSignInClient.getSignInIntent();
    this.activity.startActivityForResult(intent, this.RC_SIGN_IN);
  }

  public static abstract interface GoogleLoginUserListener
  {
    public abstract void onGoogleLoginUser(GoogleSignInAccount account);
  }
}

/*
 * Runs Facebook login for one Activity, asking only for public_profile. The constructor
 * initialises the SDK if needed and registers one callback on the shared LoginManager. After that,
 * loginFacebbok or loginFacebookWeb starts a login. The host Activity must forward its
 * onActivityResult here so the CallbackManager can deliver the outcome to that callback. On
 * success the Facebook user id goes to the listener stored by loginFacebbok, and on cancel a toast
 * is shown. On error the session is logged out, the error goes to FaceBookErrorAction, and a toast
 * and a FacebookErrorDialog are shown; the dialog can retry through the web-only flow.
 */
package com.gh.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.platform.action.FaceBookErrorAction;
import com.gh.platform.dialog.FacebookErrorDialog;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;

import java.util.Arrays;

public class GHFacebookLogin {
  private CallbackManager callbackManager;
  private Activity activity;
  private LoginFacebookLitener loginFacebookLitener;
  private FaceBookErrorAction faceBookErrorAction;

  public GHFacebookLogin(Activity activity) {
    this.activity = activity;
    init();
  }

  private void init() {

    GHLog.log("FacebookSdkVersion:" + FacebookSdk.getSdkVersion());

    // Skips initialisation when the SDK was already set up, for example by an earlier instance.
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    faceBookErrorAction = new FaceBookErrorAction(activity);
    faceBookErrorAction.setContext(activity);

    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager,
        new FacebookCallback<LoginResult>() {
          @Override
          public void onSuccess(LoginResult loginResult) {

            // Null until loginFacebbok has stored a listener, so a success reached only through
            // loginFacebookWeb has no receiver.
            if (loginFacebookLitener != null) {
              loginFacebookLitener.onFacebook(loginResult.getAccessToken().getUserId());
            }
          }

          @Override
          public void onCancel() {
            GHToast.showToast(activity, ResLoader.getString(activity, "gh_fb_login_cancel"));
          }

          @Override
          public void onError(final FacebookException e) {

            System.out.println("FacebookException:" + e);
            if (e != null) {
              e.printStackTrace();
            }

            // Clears the Facebook session before the failure is reported and a retry is offered.
            LoginManager.getInstance().logOut();

            faceBookErrorAction.sendError(e);

            GHToast.showToast(activity, ResLoader.getString(activity, "gh_fb_login_error"));

            new FacebookErrorDialog(activity)
                .setErrorContent(e)
                .setOnClickBtn(new FacebookErrorDialog.OnClickBtn() {
                  @Override
                  public void onLoginWeb() {
                    loginFacebookWeb();
                  }

                  @Override
                  public void onClick() {
                  }

                })
                .show();
          }
        });
  }

  public void loginFacebbok(LoginFacebookLitener loginFacebookLitener) {
    this.loginFacebookLitener = loginFacebookLitener;

    AccessToken.setCurrentAccessToken(null);
    LoginManager.getInstance().logInWithReadPermissions(activity,
        Arrays.asList("public_profile"));
  }

  public void loginFacebookWeb() {
    AccessToken.setCurrentAccessToken(null);
    // WEB_ONLY stays set on the shared LoginManager, so later loginFacebbok calls also use the web
    // flow.
    LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
    LoginManager.getInstance().logInWithReadPermissions(activity,
        Arrays.asList("public_profile"));
  }

  public interface LoginFacebookLitener {
    public void onFacebook(String userId);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Must be called from the host Activity's onActivityResult; without it, none of the callback
    // methods registered in init run.
    callbackManager.onActivityResult(requestCode, resultCode, data);

  }

}

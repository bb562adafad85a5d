/*
 * The Google and more buttons go to listeners set by the screen. The Facebook and guest buttons
 * call public no-argument methods, by name and through reflection, on whatever CoreAction was set.
 * Each setter may run after construction, and a tap before its target is set does nothing.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.gh.platform.listener.GHLoginViewListener;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

/**
 * First page of the login pager (layout gh_login_view): Facebook, Google and guest login, and a
 * button to the page with more ways in.
 */
public class GHLoginView extends GHBaseView {

	/**
	 * Bound by id name from gh_login_view in GHBaseView's constructor, before bindListener runs.
	 * setOnClick skips nulls, so an id missing from the layout leaves that button with no handler.
	 */
	private View gh_login_facebook, gh_login_google, gh_login_trial, gh_login_more;
	private CoreAction loginAction;
	private GHLoginViewListener eventListener;
	private GoogleLoginListener googleLoginListener;

	public GHLoginView(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gh_login_view"), null);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void bindListener() {
		setOnClick(gh_login_facebook, gh_login_google, gh_login_trial, gh_login_more);
	}

	/**
	 * The screen's GHLoginAction; its loginFacebook / loginTrial run the logins.
	 */
	public void setViewAction(CoreAction loginAction) {
		this.loginAction = loginAction;
	}

	public void setEventListener(GHLoginViewListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
		this.googleLoginListener = googleLoginListener;
	}

	@Override
	public void onClick(View v) {
		if (v == gh_login_facebook) {
			callAction("loginFacebook");
		} else if (v == gh_login_google) {
			if (googleLoginListener != null) {
				googleLoginListener.onGoogleLogin();
			}
		} else if (v == gh_login_trial) {
			callAction("loginTrial");
		} else if (v == gh_login_more) {
			if (eventListener != null) {
				eventListener.showMore();
			}
		}
	}

	private void callAction(String method) {
		if (loginAction == null) {
			return;
		}
		try {
			// getMethod finds only public methods that take no parameters, inherited ones
			// included. A missing method, or one that throws, is logged as a warning and the tap
			// is dropped.
			loginAction.getClass().getMethod(method).invoke(loginAction);
		} catch (Exception e) {
			Log.w("GHLoginView", method + " failed", e);
		}
	}

	public interface GoogleLoginListener {
		void onGoogleLogin();
	}
}

/*
 * Each button opens a plug-in activity by its full class name through startScreen; a tap does
 * nothing else.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;

import com.gh.utils.ResLoader;

/**
 * Second page of the login pager (layout gh_login_view_more): member login and recovering a guest
 * account.
 */
public class GHLoginViewMore extends GHBaseView {

	private View gh_login_member, gh_retrieve_guest_account;

	public GHLoginViewMore(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gh_login_view_more"), null);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void bindListener() {
		setOnClick(gh_login_member, gh_retrieve_guest_account);
	}

	@Override
	public void onClick(View v) {
		if (v == gh_login_member) {
			// The class is named as a string, so a rename of the activity is not caught at compile
			// time.
			startScreen("com.gh.platform.activity.GhMemberLoginActivity");
		} else if (v == gh_retrieve_guest_account) {
			startScreen("com.gh.platform.activity.GhRetrieveGuestAccountActivity");
		}
	}
}

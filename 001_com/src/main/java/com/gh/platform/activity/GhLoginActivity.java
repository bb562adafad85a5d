/*
 * Login screen built on a two-page view pager holding the main login view and a "more" view; the
 * back button is visible only on the second page. Login replies of request types 101 and 102 reach
 * requestSuccess. On code 1000 it logs ad, Firebase and AppsFlyer events, then either shows a
 * dialog of bound accounts or goes straight to GHLoginGetServer. That flow calls onLoginGetServer,
 * which passes the user and server as JSON through handlerCallback. Google sign-in runs through
 * GHGoogleLogin, whose account token and email go to loginGoogle, and activity results are
 * forwarded to both the login action and the Google helper.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.adapter.GHLoginViewPagerAdaper;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHIntentParams;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dialog.GHPrivacyRulesDialog;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.listener.GHLoginViewListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHGoogleLogin;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoginView;
import com.gh.platform.view.GHLoginViewMore;
import com.gh.platform.view.GHLoginViewPager;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.view.GHFixRelativeLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GhLoginActivity extends GHBaseActivity implements GHLoginGetServerListener{
	/**
	 * Page indices; they match the order in which initLoginView adds views to listView.
	 */
	public static final int VIEW_LOGIN = 0;
	public static final int VIEW_MORE = 1;

	private ImageView gh_logo;
	private GHFixRelativeLayout gh_cs;
	private TextView gh_privacy_policy;
	private Button gh_back;
	private TextView gh_sdk_version;
	
	private GHLoginViewPager gh_viewpager;
	private List<View> listView;
	private GHLoginViewMore loginViewMore;
	private GHLoginView loginView;
	private GHLoginAction mGHLoginAction;
	private GHGoogleLogin googleLogin;

	@Override
	public void requestSuccess (GHData data) {
		int code = (int) data.getData().get("code");
		User user;
		switch (data.getRequestType()) {
		// On success, type 102 goes straight to server selection; any other code shows the reply
		// message as a toast.
		case 102:
			if (code == 1000) {
				GHEventUtil.getInstance().adLoginEvent(this);
				handlerFirebaseLoginEvent();
				handlerAppsFlyerLoginEvent();
				user = (User) data.getData().get("user");
				GHLoginGetServer.getServer(getActivity(),user).bindListener(this).builder();
				break;
			}else{
				GHToast.showToast(getActivity(), data.getMessage());
			}
			break;
		// On success, type 101 also asks the login action for a list of bound accounts: a non-null
		// list opens the choice dialog, while null continues directly to server selection.
		case 101:
			if (code == 1000) {
				GHEventUtil.getInstance().adLoginEvent(this);
				handlerFirebaseLoginEvent();
				handlerAppsFlyerLoginEvent();

				user = (User) data.getData().get("user");

				List<Map<String, String>> mapList= mGHLoginAction.showBindingedDialog(getActivity());
				if(mapList != null  ){
					showBindingedDialog(mapList,user);
				}else{
					GHLoginGetServer.getServer(getActivity(),user).bindListener(this).builder();
				}
				break;
			}else{
				GHToast.showToast(getActivity(), data.getMessage());
			}
			break;

		}
	}

	@Override
	public void requestFail(GHData data) {
		
	}

	@Override
	public void onClick(View v) {
		 if(v == gh_back){
			// Returns to the main login page and hides the back button, which is shown only while
			// the "more" page is open.
			gh_viewpager.setCurrentItem(VIEW_LOGIN);
			 gh_back.setVisibility(View.GONE);
		}else if(v==gh_privacy_policy){
			 Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
			 intent.putExtra(GHIntentParams.GH_FROM_LOAD, GHConfig.GH_FROM_WEB_PRIVACY);
			 GHPluginActivityHelper.startActivity(getActivity(), intent);
		}else if(v == gh_cs){
			startActivity(new Intent(getActivity(), GhCsCenterActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		GHUtil.setLogoView(getActivity(),gh_logo,true);
		// The action receives the activity and its listener before the login view is given the
		// action; binding-toast messages are forwarded through handlerCallback with 19.
		mGHLoginAction.setActivity(getActivity());
		mGHLoginAction.setEventListener(new GHLoginActionListener() {
			@Override
			public void showLoginBindingToast(String message) {
				handlerCallback(19,message);
			}
		});

		// Prefixing "" makes a String, because setText with an int would be treated as a string
		// resource id.
		gh_sdk_version.setText(""+GHApplication.getInstance().getVersionCode());
		initLoginView();
	}

	@Override
	public void bindListener() {
		setOnClick(gh_back, gh_privacy_policy, gh_cs);
	}

	public void initLoginView() {
		listView = new ArrayList<View>();
		// Views are added as login first and "more" second, so their indices match VIEW_LOGIN and
		// VIEW_MORE.
		loginView = new GHLoginView(getActivity());
		// 登录方法
		loginView.setViewAction(mGHLoginAction);
		loginView.setEventListener(new GHLoginViewListener() {

			@Override
			public void showMore() {
				// Opening the "more" page also reveals the back button that leads back to the
				// login page.
				gh_viewpager.setCurrentItem(VIEW_MORE);
				gh_back.setVisibility(View.VISIBLE);
			}
		});
		loginView.setGoogleLoginListener(new GHLoginView.GoogleLoginListener() {
			@Override
			public void onGoogleLogin() {
				googleLogin.signIn();
			}
		});
		listView.add(loginView.getView());

		loginViewMore = new GHLoginViewMore(getActivity());
		listView.add(loginViewMore.getView());

		loginView.setGoogleLoginListener(new GHLoginView.GoogleLoginListener() {
			@Override
			public void onGoogleLogin() {
				googleLogin.signIn();
			}
		});
		// The adapter is set only after both pages are in listView.
		gh_viewpager.setAdapter(new GHLoginViewPagerAdaper(listView));
		GHConfigSharedPreferences mGHConfigSharedPreferences = new GHConfigSharedPreferences(getActivity());

		// The privacy dialog appears only when getPrivacyShow is true and getPrivacyNeed is false.
		if (mGHConfigSharedPreferences.getPrivacyShow()) {
			if(!mGHConfigSharedPreferences.getPrivacyNeed()){
				GHPrivacyRulesDialog needPrivacyRules = new GHPrivacyRulesDialog(getActivity());
				needPrivacyRules.show();
			}
		}
		// The login view's listener reads googleLogin when it is clicked, so it uses the instance
		// created here.
		googleLogin = new GHGoogleLogin(getActivity());
		googleLogin.setGoogleLoginUserListener(new GHGoogleLogin.GoogleLoginUserListener() {
			@Override
			public void onGoogleLoginUser(GoogleSignInAccount account) {
				mGHLoginAction.loginGoogle(account.getIdToken(),account.getEmail());
			}
		});
	}
	
	

	/**
	 * Choosing the "trial" entry continues server selection with the same user; any other type
	 * opens member login with the chosen name as the "name" extra.
	 */
	public void showBindingedDialog(List<Map<String, String>> mapList,final User user) {

		GHBindingedAccountTips mGHBindingedAccountTips = new GHBindingedAccountTips(getActivity());
		mGHBindingedAccountTips.setText(mapList).setOnClickListener(new GHBindingedAccountTips.OnClickListener() {
			@Override
			public void onClick(String type, String name) {
				if("trial".equals(type)){
					GHLoginGetServer.getServer(getActivity(),user).bindListener(GhLoginActivity.this).builder();
				}else{
					Intent intent = new Intent(getActivity(), GhMemberLoginActivity.class);
					intent.putExtra("name",name);
					GHPluginActivityHelper.startActivity(getActivity(), intent);
				}
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login action receives the result only when it exists; the Google helper is always
		// called afterwards.
		if(mGHLoginAction != null){
			mGHLoginAction.onActivityResult(requestCode,resultCode,data);
		}
		googleLogin.onActivityResult( requestCode, resultCode, data);
	}

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();

		 // After the base back handling, being on the "more" page returns the pager to the login
		 // page and hides the back button.
		 if(gh_viewpager.getCurrentItem() == VIEW_MORE) {
         	gh_viewpager.setCurrentItem(VIEW_LOGIN);
			 gh_back.setVisibility(View.GONE);
         }
    }

    @Override
    public int getScreenOrientation() {
       // Orientation comes from the plugin parameters' login orientation.
       return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

	@Override
	public void onLoginGetServer(User user, Server server) {
		// Final step of every successful login path: the user and selected server are serialized
		// together and reported with callback code 1.
		handlerCallback(1,GHUtil.toJson(user,server));
	}

}

/*
 * Lets a user recover a password by phone or by email, with each shown as a tab in a ViewPager
 * with an indicator. initView builds the two views, gives them the shared action objects and binds
 * them to the pager. Server replies arrive in requestSuccess, which branches on the request type
 * and acts only when the reply code is 1000. Depending on the type, it starts a countdown timer,
 * moves a view to its next step, or loads phone areas. After a reset, it opens the member login
 * screen with the username and finishes the other activities. onDestroy cancels any countdown
 * timers the views hold.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.adapter.GHViewPagerAdaper;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHForgetEmailView;
import com.gh.platform.view.GHForgetPhoneView;
import com.gh.platform.view.GHIndicator;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

public class GhForgetPasswordActivity extends GHBaseActivity
{
  private Button gh_header_back;
  private TextView gh_header_title;
  private ViewPager gh_viewpager;
  private GHIndicator gh_indicator;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void init()
  {
    initView();
  }

  public void initView()
  {
    // Header text and tab labels come from string resources looked up by name.
    gh_header_title.setText(ResLoader.getString(getActivity(), "gh_forget_password_title"));

    mGHForgetPhoneView = new GHForgetPhoneView(getActivity());
    // Both views share the reset and verification-code actions; only the phone view also gets the
    // area action.
    mGHForgetPhoneView.setViewAction(mGHBindingAction, mGHVerificationCodeAction, mGHGetPhoneAreaAction);
    mGHForgetEmailView = new GHForgetEmailView(getActivity());
    mGHForgetEmailView.setViewAction(mGHBindingAction, mGHVerificationCodeAction);

    listViews = new ArrayList<View>();
    listTtitle = new ArrayList<String>();

    // Titles and views are added in the same order, so tab 0 is phone and tab 1 is email.
    listTtitle.add(ResLoader.getString(getActivity(), "gh_phone_number_tab"));
    listTtitle.add(ResLoader.getString(getActivity(), "gh_phone_email_tab"));
    listViews.add(mGHForgetPhoneView.getView());
    listViews.add(mGHForgetEmailView.getView());

    GHViewPagerAdaper mGHViewPagerAdaper = new GHViewPagerAdaper(listViews, listTtitle);
    gh_viewpager.setAdapter(mGHViewPagerAdaper);
    // The indicator uses the left and right tab drawables for the two tabs.
    gh_indicator.setViewPager(gh_viewpager, ResLoader.getDrawableId(getActivity(), "gh_tab_left"),
        ResLoader.getDrawableId(getActivity(), "gh_tab_right"));
  }

  @Override
  public void bindListener()
  {
    setOnClick(gh_header_back);
  }

  @Override
  public void onClick(View v)
  {
    if (v == gh_header_back)
    {
      getActivity().finish();
    }
  }

  @Override
  public void requestSuccess(GHData httpResult)
  {
    int requestType = httpResult.getRequestType();
    // The code is cast from the data map, so each reply handled here must carry an integer code.
    int code = (Integer) httpResult.getData().get("code");
    String message = httpResult.getMessage();

    // Each request type leads to one step in the phone or email view; types not listed here are
    // ignored.
    if (requestType == 212)
    {
      GHToast.showToast(getActivity(), message);
      if (code == 1000)
      {
        if (mGHForgetEmailView != null)
        {
          mGHForgetEmailView.starTimer();
        }
      }
    }
    else if (requestType == 202)
    {
      GHToast.showToast(getActivity(), message);
      if (code == 1000)
      {
        if (mGHForgetPhoneView != null)
        {
          mGHForgetPhoneView.startTimer();
        }
      }
    }
    else if (requestType == 207)
    {
      GHToast.showToast(getActivity(), message);
      if (code == 1000)
      {
        // The login screen receives the reset username as the "name" extra, and finishActivitys
        // then closes the open activities.
        Intent intent = new Intent(getActivity(),GhMemberLoginActivity.class);
        intent.putExtra("name", (String)httpResult.getData().get("username"));
        GHPluginActivityHelper.startActivity(getActivity(), intent);
        GHApplication.getInstance().finishActivitys();
      }
    }
    else if (requestType == 409)
    {
      if (code == 1000)
      {
        if (mGHForgetPhoneView != null)
        {
          // The "data" list fills the phone view's area choices.
          mGHForgetPhoneView.updatePhoneArea((List) httpResult.getData().get("data"));
        }
      }
    }
    else if (requestType == 211)
    {
      GHToast.showToast(getActivity(), message);
      if (code == 1000)
      {
        // Moves the phone flow on to its next page.
        mGHForgetPhoneView.showNext();
      }
    }
    else if (requestType == 213)
    {
      GHToast.showToast(getActivity(), message);
      if (code == 1000)
      {
        // Moves the email flow on to its next page.
        mGHForgetEmailView.showNext();
      }
    }

  }

  @Override
  public void requestFail(GHData httpResult)
  {

  }

  private List<String> listTtitle;
  private List<View> listViews;
  private GHForgetPhoneView mGHForgetPhoneView;
  private GHForgetEmailView mGHForgetEmailView;

  private GHForgetPasswordAction mGHBindingAction;
  private GHVerificationCodeAction mGHVerificationCodeAction;
  private GHGetPhoneAreaAction mGHGetPhoneAreaAction;

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cancelling the timers stops their countdown from running after the activity is gone.
    if (mGHForgetPhoneView.mCountDownTimer != null)
    {
      mGHForgetPhoneView.mCountDownTimer.cancel();
    }
    if (mGHForgetEmailView.mCountDownTimer!=null) {
      mGHForgetEmailView.mCountDownTimer.cancel();
    }
  }
}

/*
 * Sends Facebook game requests (invites) with a caller-supplied title and message and reports the
 * outcome through handlerCallback type 14. init reads FacebookInviteFrisContent from
 * PROXY_INTENT_DATA and stops early with code 401 or 402 when the title or message is null. It
 * then decides whether the request names its recipients or lets the user pick them in the dialog.
 * showDialogForDirectedRequests builds and shows a GameRequestDialog; on success
 * compareSavedRecipientList merges the recipients into a stored set of invited ids, keyed by game
 * user and server, and reports how many were new. callbackManager is created in init and shared by
 * the dialog and login callbacks, and onActivityResult forwards results to it.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHFacebookInviteFriendPreferences;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookInviteFrisContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GhFacebookInviteFriendsActivity extends GHBaseActivity
{
  /**
   * Game user id; together with serverCode it keys the stored set of invited friend ids.
   */
  private String userId;
  private String serverCode;
  
  private FaceBookInviteFrisResult mResultInfo;
  private String title;
  private String message;
  private List<GHFBFriend> fbFriends;
  /**
   * inviteMode value used when the recipients come from the caller's list.
   */
  private static int INVITE_FRI_WITHOUT_NATIVE_VIEW = 1;
  /**
   * inviteMode value used when the dialog lets the user choose friends.
   */
  private static int INVITE_FRI_WITH_NATIVE_VIEW = 0;
  private int inviteMode = INVITE_FRI_WITHOUT_NATIVE_VIEW;
  
  private String mFbUserId;
  private CallbackManager callbackManager; 
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
  }

  @Override
  public void init()
  {
    userId = GHAppInfo.getInstance().getUserInfo(this).getUserid();//当前用户的id
    serverCode = GHAppInfo.getInstance().getServer(this).getServercode();
    
    Intent intent = getIntent();
    // Title, message and friend list are read from this object directly after parsing.
    FacebookInviteFrisContent content = JSON.parseObject(intent.getStringExtra("PROXY_INTENT_DATA"), FacebookInviteFrisContent.class);
    title = content.getTitle();
    message = content.getMessage();
    fbFriends = content.getInvitedFriList();
    
    mResultInfo = new FaceBookInviteFrisResult();
    // Title is checked before message, so when both are null only code 401 is reported.
    if (title==null) {
      mResultInfo.setCode(401);
      mResultInfo.setMessage("參數title不能爲空");
      handlerCallback(14,GHUtil.toExtraJson(mResultInfo));
      getActivity().finish();
      return;
    }else if (message == null) {
      mResultInfo.setCode(402);
      mResultInfo.setMessage("參數message不能爲空");
      handlerCallback(14,GHUtil.toExtraJson(mResultInfo));
      getActivity().finish();
      return;
    }else if ((fbFriends==null)||(fbFriends.size()==0)) {
      inviteMode = INVITE_FRI_WITH_NATIVE_VIEW;
    }

    // Must exist before showDialogForDirectedRequests registers its dialog callback on it.
    callbackManager = CallbackManager.Factory.create();
    showDialogForDirectedRequests();
  }

  @Override
  public void bindListener()
  {
  }

  @Override
  public void onClick(View v)
  {
    
  }

  @Override
  public void requestSuccess(GHData httpResult)
  {
    
  }

  @Override
  public void requestFail(GHData httpResult)
  {
    
  }

  /**
   * Counts recipients not already in the stored set, adds them and saves the set back. Example:
   * stored {a,b} and users [b,c,c] give c as new once, count 1 and code 200; users [a] find
   * nothing new, so newInvitedFriendsList stays null and the code is 201.
   */
  protected void compareSavedRecipientList(List<String> users) {
    GHFacebookInviteFriendPreferences prefs = new GHFacebookInviteFriendPreferences(getActivity());
    Set localIdSetSet = prefs.getInvitedFriends(userId, serverCode);
    int countOfInvitedFri = 0;
    List<String> newInvitedFriendsList = null;
    for (int i = 0; i < users.size(); i++) {
      if (!localIdSetSet.contains(users.get(i))) {
        localIdSetSet.add(users.get(i));
        countOfInvitedFri++;

        if (newInvitedFriendsList == null) {
          newInvitedFriendsList = new ArrayList();
        }
        newInvitedFriendsList.add(users.get(i));
      }

    }
    // The Facebook id in the result comes from the current token, not from the game user.
    AccessToken token = AccessToken.getCurrentAccessToken();
    String fbUserId = token.getUserId();
    System.out.println("fbUserId:" + fbUserId);
    mResultInfo.setMyFBId(fbUserId);
    mResultInfo.setInvitedFriendsIdList(newInvitedFriendsList);
    // The full recipient list is reported too, including ids invited before.
    mResultInfo.setAllInvitedFriendsIdList(users);
    // A failed save gives code 202 whether or not new ids were found.
    boolean success = prefs.setInvitedFriend(userId, serverCode, localIdSetSet);
    if (success) {
      if ((newInvitedFriendsList != null) && (newInvitedFriendsList.size() > 0)) {
        mResultInfo.setCode(200);
        mResultInfo.setNumOfInvited(countOfInvitedFri);
        mResultInfo.setMessage("邀請成功");
      } else {
        mResultInfo.setCode(201);
        mResultInfo.setNumOfInvited(countOfInvitedFri);
        mResultInfo.setMessage("邀請成功，存在重複邀請情況");
      }
    } else {
      mResultInfo.setCode(202);
      mResultInfo.setNumOfInvited(countOfInvitedFri);
      mResultInfo.setMessage("邀請成功，本地緩存失敗");
    }
    handlerCallback(14,GHUtil.toExtraJson(mResultInfo));
  }


  /**
   * fb登录，成功后弹出邀请对话框
   */
  private void fbLogin()
  {
    System.out.println("------fbLogin-------");
    // After a successful login the invite dialog is shown again with the same content.
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
    {
      @Override
      public void onSuccess(LoginResult loginResult)
      {
        mFbUserId = loginResult.getAccessToken().getUserId(); 
        showDialogForDirectedRequests();
      }

      @Override
      public void onCancel()
      {
        finish();
      }

      @Override
      public void onError(FacebookException exception)
      {
        finish();
      }
    });
    LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList(new String[]{"user_friends", "public_profile"}));
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data); 
    // Forwards results so that the dialog or login callbacks registered on callbackManager run.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  private void showDialogForDirectedRequests() {

    GameRequestDialog requestDialog = new GameRequestDialog(getActivity());

    // Each dialog outcome reports through callback type 14 and closes the activity. Success goes
    // through compareSavedRecipientList, cancel reports 302, an error reports 300 with its
    // message, and 301 is used when no exception is passed.
    requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
      public void onSuccess(GameRequestDialog.Result result) {
        List<String> recipients = result.getRequestRecipients();
        GhFacebookInviteFriendsActivity.this.compareSavedRecipientList(recipients);
        getActivity().finish();
      }
      public void onCancel() {
        mResultInfo.setMessage("facebook invite friends cancel");
        mResultInfo.setCode(302);
        handlerCallback(14,GHUtil.toExtraJson(mResultInfo));
        getActivity().finish();
      }

      public void onError(FacebookException error) {
        if (error != null) {
          error.printStackTrace();

          mResultInfo.setMessage(error.getMessage());
          mResultInfo.setCode(300);
        } else {
          mResultInfo.setCode(301);
        }
        handlerCallback(14,GHUtil.toExtraJson(mResultInfo));
        getActivity().finish();
      }
    });
    //指定了好友时直接向这些好友发送请求
    GameRequestContent build;
    // Recipient ids are taken from the caller's GHFBFriend list in order.
    if (inviteMode == INVITE_FRI_WITHOUT_NATIVE_VIEW) {
      List<String> idsList = new ArrayList();
      for (int i =0;i<fbFriends.size();i++) {
        idsList.add(fbFriends.get(i).getId());
      }
      build = new GameRequestContent.Builder()
          .setTitle(title)
          .setMessage(message)
          .setRecipients(idsList)
          .build();
    }else {
      build = new GameRequestContent.Builder()
          .setTitle(title)
          .setMessage(message)
          .build();
    }

    // When the dialog can't show this content, a toast appears and the activity closes with no
    // callback.
    if (requestDialog.canShow(build)) {
      requestDialog.show(build);
    }else {
      Toast.makeText(getApplication(), "nonsupport facebook invite friends", Toast.LENGTH_LONG).show();
      getActivity().finish();
    }
  }
}

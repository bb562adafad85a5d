/*
 * Fetches the user's Facebook friends through the Graph API, returns them to the caller through
 * handlerCallback, then closes. init reads a GetFBFriendsMode from the PROXY_INTENT_DATA extra and
 * chooses a path. GET_FRIENDS leads to the plain friends path. GET_INVIALBE_FRIENDS, or no mode at
 * all, leads to the invitable-friends path. Each path first checks that the current access token
 * holds user_friends; if it does not, fbLogin asks for it and, on success, re-enters the path
 * chosen by mode. setInvitableFri turns the Graph response's "data" array into GHFBFriend objects,
 * reports them and finishes, while a Graph error or a cancelled or failed login finishes with no
 * callback.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.core.GHData;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.GetFBFriendsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GhFacebookGetInvitableFriActivity extends GHBaseActivity
{

  private static final String TAG="GdFacebookGetInvitableF";
  
  /**
   * Facebook user id of the current token, set before each Graph request; the invitable and
   * taggable paths build their request path from it.
   */
  private String mFbUserId;
  /**
   * Created only in fbLogin, so it exists only once a login has been started from this activity.
   */
  private CallbackManager callbackManager; 
  /**
   * Parsed from the intent in init; null when the extra holds no mode, which the code treats the
   * same as the invitable-friends request.
   */
  private GetFBFriendsMode mode;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState); 
  }

  @Override
  public void init()
  {
    Intent intent = getIntent();
    // fastjson turns the JSON string extra into the enum; a missing extra gives null and takes the
    // early branch below.
    mode = JSON.parseObject(intent.getStringExtra("PROXY_INTENT_DATA"), GetFBFriendsMode.class);
    if (mode==null)
    {
      requestInvitalbleFriends();
      return;
    }
    
    switch (mode)
    {
      case GET_INVIALBE_FRIENDS:
        
        requestInvitalbleFriends();
        break;

      case GET_FRIENDS:
        
        requestFriends();
        break;

      default:
        break;
    }
   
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
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands the login screen's result to the Facebook SDK so that the callback registered in
    // fbLogin runs.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }
  
  private void requestInvitalbleFriends()
  {
    Log.d(TAG, "requestInvitalbleFriends: ");
    if(isContainsUserFriendsPermisssion())
    {
      graphRequestWithInvitalbleFriends();
    }else {
      fbLogin();//目前没有user_friends这个权限
    }
  }
  
  private void requestFriends()
  {
    Log.d(TAG, "requestFriends: ");
    if (isContainsUserFriendsPermisssion())
    {
      graphRequestWithFriends();
    }else {
      fbLogin();
    }
  }

  private void requestAllFriends()
  {
    Log.d(TAG, "requestAllFriends: ");
    if (isContainsUserFriendsPermisssion()) 
    {
      graphRequestWithAllFriends();
    }else {
      fbLogin();
    }
  }
  
  private boolean isContainsUserFriendsPermisssion() 
  {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // A null token means there is no Facebook session, so this returns false and the caller goes
    // to login instead.
    return (accessToken != null) && (accessToken.getPermissions().contains("user_friends"));
  }

  /**
   * 使用fb登录的接口，获取具有权限的登录准备
   */
  private void fbLogin()
  {
    // A fresh manager per login; registerCallback below ties the login result handler to it.
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
    {
      @Override
      public void onSuccess(LoginResult loginResult)
      {
        mFbUserId = loginResult.getAccessToken().getUserId(); 
        // After login the request of the mode the activity was opened in goes on.
        if (mode == GetFBFriendsMode.GET_FRIENDS) {
          requestFriends();
        } else {
          requestInvitalbleFriends();
        }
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
    // Asks for user_friends and public_profile; the result comes back through onActivityResult to
    // the callback registered above.
    LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList(new String[]{"user_friends", "public_profile"}));
  }

  private void graphRequestWithInvitalbleFriends()
  {
    // Callers reach this only after isContainsUserFriendsPermisssion has seen a non-null token.
    mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
      try {
        // Asks for the /{userId}/invitable_friends edge asynchronously; onCompleted runs when the
        // response arrives.
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + mFbUserId + "/invitable_friends", new GraphRequest.Callback() {
              public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                  // On any Graph error the activity closes without reporting a list.
                  getActivity().finish();
                } else {
                  JSONArray friendsJsonArray = response.getJSONObject().optJSONArray("data");
                  setInvitableFri(friendsJsonArray);
                }
              }
            }).executeAsync();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  private void graphRequestWithFriends()
  {
    mFbUserId = AccessToken.getCurrentAccessToken().getUserId();

    // Friends request for the token's user; the list is read from the response's own "data" array,
    // not from the jsonArray argument.
    GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback()
    {
      public void onCompleted(JSONArray jsonArray, GraphResponse response)
      {

        Log.d(TAG, "onCompleted: "+jsonArray);
        Log.d(TAG, "onCompleted: "+response.toString());

        if (response.getError() != null) {
          getActivity().finish();
        } else {
          JSONObject responseJSonObject = response.getJSONObject();
          JSONArray friendsJsonArray = responseJSonObject.optJSONArray("data");
          setInvitableFri(friendsJsonArray);
        }
      }
    });

    Bundle parameters = new Bundle();
    // Limits each friend to id, name and picture, the fields that setInvitableFri reads.
    parameters.putString("fields", "id,name,picture");
    request.setParameters(parameters);
    request.executeAsync();
  }

  private void graphRequestWithAllFriends()
  {
    mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
      try {
        // Same flow as the invitable path, but on the taggable_friends edge.
        GraphRequest.newGraphPathRequest(
            AccessToken.getCurrentAccessToken(),
            "/" + mFbUserId + "/taggable_friends",
            new GraphRequest.Callback() {
              public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                  getActivity().finish();
                } else {
                  JSONArray friendsJsonArray = response.getJSONObject().optJSONArray("data");
                  setInvitableFri(friendsJsonArray);
                }
              }
            }).executeAsync();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }


  /**
   * 解析好友列表并回调结果
   * @param friendsJSONArray
   */
  private void setInvitableFri(JSONArray friendsJSONArray) { //初始化好友列表
    // A null or empty array still produces an empty list, and that list is reported.
    List<GHFBFriend> friendList = new ArrayList();
    if ((friendsJSONArray != null) && (friendsJSONArray.length() != 0)) {
      // An entry without a picture or picture.data object throws and is skipped, so the list can
      // be shorter than the array: for three entries where the second lacks picture, the list
      // holds the first and third.
      for (int i = 0; i < friendsJSONArray.length(); i++) {
        try {
          JSONObject friendJSONObject = friendsJSONArray.getJSONObject(i);
          GHFBFriend friend = new GHFBFriend();
          friend.setId(friendJSONObject.optString("id"));
          friend.setName(friendJSONObject.optString("name"));
          JSONObject photoJSONObject = friendJSONObject.getJSONObject("picture");
          JSONObject dataJSONObject = photoJSONObject.getJSONObject("data");
          // A missing url does not drop the friend, unlike a missing picture object.
          String photoPath = dataJSONObject.optString("url");
          friend.setPictureUrl(photoPath);
          friendList.add(friend);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Sends the list as JSON under callback type 13, then closes the activity.
    handlerCallback(13,GHUtil.toExtraJson(friendList));
    finish();
  }
}

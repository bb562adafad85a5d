/*
 * Shares a link on Facebook using the content passed in PROXY_INTENT_DATA and reports the share
 * state through handlerCallback type 9. init registers the listener, then chooses a rich share
 * when an image URL is present and a link-only share when it is not. Without a link it shows a
 * toast and closes. onActivityResult forwards results to GHFacebookShare so that its outcome
 * reaches the listener.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.share.GHFacebookShare;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.share.ShareFacebookContent;

public class GhFacebookShareActivity extends GHBaseActivity
{
  private GHFacebookShare facebookShare;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void init()
  {
    facebookShare = new GHFacebookShare(getActivity());
    facebookShare.setOnShareFacebookListener(new GHFacebookShare.GHShareFacebookListener()
    {
      @Override
      public void onShareFacebookSuccess(int state)
      {
        // The int state is sent as its decimal string.
        handlerCallback(9,state+"");
      }
    });

    Intent intent = getIntent();
    ShareFacebookContent content = JSON.parseObject(intent.getStringExtra("PROXY_INTENT_DATA"), ShareFacebookContent.class);
    String title = content.getTitle();
    String description = content.getDescription();
    String pictureUrl = content.getImageURL();
    String url = content.getLinkUrl();
    
    // Only the link is required; a null link ends the activity after a toast.
    if (url ==null) {
      GHToast.showFastToast(getActivity(), "gh_share_link");
      getActivity().finish();
    }else {
      // An image URL selects the full content share; otherwise only the link is shared.
      if (pictureUrl!=null) {
        facebookShare.shareFbContent(content);
      }else {
        facebookShare.shareFb(url);
      }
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
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Guarded because facebookShare is set only in init.
    if (facebookShare!=null) facebookShare.onActivityResult(requestCode, resultCode, data);
  }
}

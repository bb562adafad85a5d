/*
 * Persists string sets in a private preferences file, each under a key made by joining prefix and
 * suffix. Because the parts are simply joined, ("ab", "c") and ("a", "bc") share one key.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class GHFacebookInviteFriendPreferences
{
  private SharedPreferences.Editor editor;
  private String FILE_NAME = "gh_fb_invite_sp";
  private SharedPreferences mSharedPreferences;

  public GHFacebookInviteFriendPreferences(Context context)
  {
	  this.mSharedPreferences = context.getSharedPreferences(this.FILE_NAME, 0);
	  this.editor = this.mSharedPreferences.edit();
  }
  
  public Set getInvitedFriends(String keyPrefix, String keySuffix)
  {
    // Returns a copy, so callers can change it without touching the stored set. A missing key
    // yields an empty set.
    return new HashSet(this.mSharedPreferences.getStringSet(keyPrefix + keySuffix, new HashSet()));
  }

  public boolean setInvitedFriend(String keyPrefix, String keySuffix, Set<String> friends)
  {
    this.editor.putStringSet(keyPrefix + keySuffix, friends);
    // commit writes synchronously and reports success. The same editor is reused across calls.
    return this.editor.commit();
  }
}

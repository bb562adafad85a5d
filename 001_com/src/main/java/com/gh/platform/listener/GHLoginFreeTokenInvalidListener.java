/*
 * Callback receiving one HashMap of string keys to object values.
 */
package com.gh.platform.listener;

import java.util.HashMap;

public interface GHLoginFreeTokenInvalidListener {
  public void onLoginFreeTokenInvalidListener(HashMap<String, Object> map);
}

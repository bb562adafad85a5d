/*
 * Abstract GHViewEventListener subtype requiring a handler for a login-binding error message.
 */
package com.gh.platform.listener;

public abstract class GHLoginActionListener extends GHViewEventListener {

  public abstract void showLoginBindingToast(String errorMessage);
}

/*
 * Abstract GHViewEventListener subtype requiring a no-argument showMore handler.
 */
package com.gh.platform.listener;

public abstract class GHLoginViewListener extends GHViewEventListener {

  public abstract void showMore();
}

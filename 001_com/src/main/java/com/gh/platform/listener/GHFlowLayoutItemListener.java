/*
 * Callback receiving the index and the View of a clicked item.
 */
package com.gh.platform.listener;

import android.view.View;

public interface GHFlowLayoutItemListener {
  public void onItemClick(int index, View v);
}

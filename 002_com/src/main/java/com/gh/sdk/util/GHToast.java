/*
 * Shows long toasts, either with given text or, in showFastToast, with the string resource named
 * by code.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class GHToast {
  public static void showFastToast(Context context, String code) {
    String msg = ResLoader.getString(context, code);
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
  }

  public static void showToast(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

}

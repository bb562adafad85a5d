/*
 * Logging helpers that run with no debug check. debugUrl logs a URL with its parameters appended
 * after "?" and joined by "&". log prints to standard output, prefixed by the public, reassignable
 * TAG.
 */
package com.gh.sdk.util;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

public class GHLog {
  public static String TAG = "debug";


  public static void debugUrl(String url, Map<String, String> parameter) {
    if (!url.contains("?")) {
      url += "?";
    }
    StringBuilder sb = new StringBuilder(url);
    if (parameter != null) {
      boolean firstFlag = true;
      Iterator iterator = parameter.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        if (firstFlag) {
          // Values are converted with toString, so each entry needs a non-null value.
          sb.append(entry.getKey() + "=" + entry.getValue().toString());
        } else {
          sb.append("&" + entry.getKey() + "=" + entry.getValue().toString());
        }
        firstFlag = false;
      }
    }
    Log.e(TAG, "GHSDK: 请求链接: " + sb.toString());
  }

  public static void log(Object object) {
    System.out.println(TAG + ":" + object);
  }

}

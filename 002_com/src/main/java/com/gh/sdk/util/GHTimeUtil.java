/*
 * Returns the current time in epoch milliseconds as a decimal string.
 */
package com.gh.sdk.util;

public class GHTimeUtil {

  public static String getTimestamp() {
    return String.valueOf(System.currentTimeMillis());
  }

}

package com.gh.sdk.util;

/**
 * The shell's version. HYSDK.getSDKVersion reads the last declared field of a new instance by
 * reflection, so that field must stay last, public and a String.
 */
public class SDKVersionUtil {
	/**
	 * Keep this the last declared field, public and a String: the reflective reader returns
	 * whatever that field holds.
	 */
	public String sdkVersion = "1.0.0";
}

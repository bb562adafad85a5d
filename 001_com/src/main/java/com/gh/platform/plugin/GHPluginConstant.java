/*
 * Intent extra keys for the proxy launch path; PROXY_CLASS_NAME carries the real target activity
 * class name.
 */
package com.gh.platform.plugin;

public class GHPluginConstant {
	public static final String PROXY_CLASS_NAME = "PROXY_CLASS_NAME";
	public static final String PROXY_INTENT_DATA = "PROXY_INTENT_DATA";
}

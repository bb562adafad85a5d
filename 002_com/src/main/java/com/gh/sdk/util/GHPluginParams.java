/*
 * A plain mutable holder with a no-argument constructor and a getter/setter pair for each of its
 * eight fields. Nothing is validated, so strings that are never set stay null and orientations
 * that are never set stay 0.
 */
package com.gh.sdk.util;

/**
 * Plugin and game parameters, stored as JSON in the config preferences key "params" and read by
 * both the shell and the plugin.
 */
public class GHPluginParams {
	private String pluginPackageName;
	/**
	 * The version code is held as a String, not a number, so it is compared or shown as text as it
	 * arrives.
	 */
	private String pluginVersionCode;
	private String gameName;
	private String gameCode;
	private String platform;
	/**
	 * The three orientation values are stored as given, one for each kind of screen, and are 0
	 * until set; this class gives them no meaning.
	 */
	private int orientationActivity;
	private int orientationLogin;
	private int orientationPay;

	public GHPluginParams() {
	}

	public String getPluginPackageName() {
		return pluginPackageName;
	}

	public void setPluginPackageName(String pluginPackageName) {
		this.pluginPackageName = pluginPackageName;
	}

	public String getPluginVersionCode() {
		return pluginVersionCode;
	}

	public void setPluginVersionCode(String pluginVersionCode) {
		this.pluginVersionCode = pluginVersionCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getOrientationActivity() {
		return orientationActivity;
	}

	public void setOrientationActivity(int orientationActivity) {
		this.orientationActivity = orientationActivity;
	}

	public int getOrientationLogin() {
		return orientationLogin;
	}

	public void setOrientationLogin(int orientationLogin) {
		this.orientationLogin = orientationLogin;
	}

	public int getOrientationPay() {
		return orientationPay;
	}

	public void setOrientationPay(int orientationPay) {
		this.orientationPay = orientationPay;
	}

	@Override
	public String toString() {
		// Every field is printed in declaration order, and a null string prints as "null", e.g.
		// "gameName=null" when the name was never set.
		return "GHPluginParams [pluginPackageName=" + pluginPackageName + ", pluginVersionCode=" + pluginVersionCode
				+ ", gameName=" + gameName + ", gameCode=" + gameCode + ", platform=" + platform
				+ ", orientationActivity=" + orientationActivity + ", orientationLogin=" + orientationLogin
				+ ", orientationPay=" + orientationPay + "]";
	}
}

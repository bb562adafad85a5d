/*
 * A mutable holder with the same eight plugin and game fields as GHPluginParams plus two dialog
 * texts. It has a no-argument constructor and a getter/setter pair for each field, with no
 * validation and no conversion to or from GHPluginParams in this code.
 */
package com.gh.sdk.util.dto;

/**
 * Plugin resource info kept in res_info.db (GHResDB): plugin package and version, game strings,
 * orientations and the texts of the host's error dialog.
 */
public class GHResInfo {
	private String pluginPackageName;
	private String pluginVersionCode;
	private String gameName;
	private String platform;
	private String gameCode;
	private int orientationActivity;
	private int orientationLogin;
	private int orientationPay;
	/**
	 * The error text and the OK button text of the host's error dialog; both are null until set.
	 */
	private String ghSdkError;
	private String ghOk;

	public GHResInfo() {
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

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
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

	/**
	 * The accessor names write the prefix as "GHSdkError" and "GHOk", while the fields are spelled
	 * ghSdkError and ghOk.
	 */
	public String getGHSdkError() {
		return ghSdkError;
	}

	public void setGHSdkError(String ghSdkError) {
		this.ghSdkError = ghSdkError;
	}

	public String getGHOk() {
		return ghOk;
	}

	public void setGHOk(String ghOk) {
		this.ghOk = ghOk;
	}

	@Override
	public String toString() {
		// The field order here differs from GHPluginParams.toString: platform comes before
		// gameCode, and the two dialog texts come last.
		return "GHResInfo [pluginPackageName=" + pluginPackageName + ", pluginVersionCode=" + pluginVersionCode
				+ ", gameName=" + gameName + ", platform=" + platform + ", gameCode=" + gameCode
				+ ", orientationActivity=" + orientationActivity + ", orientationLogin=" + orientationLogin
				+ ", orientationPay=" + orientationPay + ", ghSdkError=" + ghSdkError + ", ghOk=" + ghOk + "]";
	}
}

/*
 * Plain record of a login session: user id, login type, session id, token and display name, with
 * getters and setters and no checks.
 */
package com.gh.sdk.dto;

/**
 * The logged-in account as stored in login_info.db (GHInfoUserDB) and shared by the shell and the plugin.
 */
public class GHInfoUser {
	private String userid;
	/**
	 * No range is checked; the value is stored exactly as given.
	 */
	private int loginType;
	private String sessionid;
	private String token;
	private String showname;

	public GHInfoUser() {
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	@Override
	public String toString() {
		// Lists every field, including the session id and token, in declaration order.
		return "GHInfoUser [userid=" + userid + ", loginType=" + loginType + ", sessionid=" + sessionid + ", token="
				+ token + ", showname=" + showname + "]";
	}
}

/*
 * Plain record of the logged-in user's id, session, token and login type, with no validation.
 */
package com.gh.sdk.dto;

/**
 * The user handed to the game on login; serialised under the key "user" (lower-cased class name).
 */
public class User {
	private String userId;
	private String sessionId;
	private String token;
	/**
	 * An int that stays 0 until set, so an unset login type looks the same as type 0.
	 */
	private int loginType;

	public User() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	@Override
	public String toString() {
		// The text includes the session id and the token.
		return "User [userId=" + userId + ", sessionId=" + sessionId + ", token=" + token + ", loginType=" + loginType
				+ "]";
	}
}

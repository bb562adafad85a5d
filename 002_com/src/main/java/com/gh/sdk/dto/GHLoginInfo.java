/*
 * Pairs the logged-in user with the chosen server; both start null and are set independently.
 */
package com.gh.sdk.dto;

/**
 * The login result {"user":..., "server":...} sent to the game.
 */
public class GHLoginInfo {
	private User user;
	private Server server;

	public GHLoginInfo() {
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	@Override
	public String toString() {
		// The nested parts print through User.toString and Server.toString.
		return "GHLoginInfo [user=" + user + ", server=" + server + "]";
	}
}

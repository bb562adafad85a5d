/*
 * Flat record of the server given to the game, with the same connection fields as GHServerInfo but
 * without the hot and new flags.
 */
package com.gh.sdk.dto;

/**
 * The game server handed to the game; serialised under the key "server" (lower-cased class name).
 * The name accessor is getServername, unlike GHServerInfo.getServerName.
 */
public class Server {
	private String gamecode;
	private String servercode;
	/**
	 * The port is kept as text, as in GHServerInfo, and its format is not checked.
	 */
	private String port;
	private String address;
	/**
	 * Copied as a plain int; this class gives its values no meaning.
	 */
	private int status;
	/**
	 * Its property name is servername in lower case, so its JSON key differs in case from
	 * serverName in GHServerInfo.
	 */
	private String servername;
	private String repairNoticeContext;

	public Server() {
	}

	public String getGamecode() {
		return gamecode;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getRepairNoticeContext() {
		return repairNoticeContext;
	}

	public void setRepairNoticeContext(String repairNoticeContext) {
		this.repairNoticeContext = repairNoticeContext;
	}

	@Override
	public String toString() {
		return "Server [gamecode=" + gamecode + ", servercode=" + servercode + ", port=" + port + ", address="
				+ address + ", status=" + status + ", servername=" + servername + ", repairNoticeContext="
				+ repairNoticeContext + "]";
	}
}

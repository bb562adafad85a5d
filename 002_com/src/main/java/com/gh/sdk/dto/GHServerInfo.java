/*
 * Mutable record of one server-list entry. The full constructor allows a copy to be built field by
 * field, and the hot and isNew flags travel with that copy without being server data.
 */
package com.gh.sdk.dto;

/**
 * One entry of the server list. hot and new only mark the recommended copies the server list
 * builds; they are not stored.
 */
public class GHServerInfo {
	private String gamecode;
	private String servercode;
	private String port;
	private String address;
	/**
	 * Stored as the int it is given; this class gives its values no meaning.
	 */
	private int status;
	private String serverName;
	private String repairNoticeContext;
	private boolean hot;
	/**
	 * Named isNew because new is a Java keyword; the accessors isNew and setNew make a bean mapper
	 * see a property called new.
	 */
	private boolean isNew;

	public GHServerInfo() {
	}

	/**
	 * Takes all nine fields in declaration order; most of them are Strings, so swapped arguments
	 * such as port and address still compile.
	 */
	public GHServerInfo(String gamecode, String servercode, String port, String address, int status, String serverName,
			String repairNoticeContext, boolean hot, boolean isNew) {
		this.gamecode = gamecode;
		this.servercode = servercode;
		this.port = port;
		this.address = address;
		this.status = status;
		this.serverName = serverName;
		this.repairNoticeContext = repairNoticeContext;
		this.hot = hot;
		this.isNew = isNew;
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

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRepairNoticeContext() {
		return repairNoticeContext;
	}

	public void setRepairNoticeContext(String repairNoticeContext) {
		this.repairNoticeContext = repairNoticeContext;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public String toString() {
		// Prints isNew under the label new, to match its accessor names.
		return "GHServerInfo [gamecode=" + gamecode + ", servercode=" + servercode + ", port=" + port + ", address="
				+ address + ", status=" + status + ", serverName=" + serverName + ", repairNoticeContext="
				+ repairNoticeContext + ", hot=" + hot + ", new=" + isNew + "]";
	}
}

/*
 * Mutable result of a Facebook friend invite: a status code and message, the player's own Facebook
 * id, two lists of friend ids and a count.
 */
package com.gh.sdk.invite;

import java.util.List;

/**
 * Result of a Facebook friend invite, sent to the game as JSON.
 */
public class FaceBookInviteFrisResult {
	/**
	 * Stays 0 until set; this class gives its values no meaning.
	 */
	private int code;
	private String message;
	private String myFBId;
	/**
	 * Both id lists start null and the setters keep the caller's list itself, so later changes to
	 * that list show here.
	 */
	private List<String> invitedFriendsIdList;
	private List<String> allInvitedFriendsIdList;
	/**
	 * A separate int, not derived from either list; nothing keeps it equal to a list size.
	 */
	private int numOfInvited;

	public FaceBookInviteFrisResult() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMyFBId() {
		return myFBId;
	}

	public void setMyFBId(String myFBId) {
		this.myFBId = myFBId;
	}

	public List<String> getInvitedFriendsIdList() {
		return invitedFriendsIdList;
	}

	public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
		this.invitedFriendsIdList = invitedFriendsIdList;
	}

	public List<String> getAllInvitedFriendsIdList() {
		return allInvitedFriendsIdList;
	}

	public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
		this.allInvitedFriendsIdList = allInvitedFriendsIdList;
	}

	public int getNumOfInvited() {
		return numOfInvited;
	}

	public void setNumOfInvited(int numOfInvited) {
		this.numOfInvited = numOfInvited;
	}

	@Override
	public String toString() {
		return "FaceBookInviteFrisResult [code=" + code + ", message=" + message + ", myFBId=" + myFBId
				+ ", invitedFriendsIdList=" + invitedFriendsIdList + ", allInvitedFriendsIdList="
				+ allInvitedFriendsIdList + ", numOfInvited=" + numOfInvited + "]";
	}
}

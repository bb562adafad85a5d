package com.gh.core;

import java.util.HashMap;

/**
 * What an action hands its observers after a request: the request's urlid, whether it succeeded,
 * the action's result map and the server's message.
 */
public class GHData {

	/**
	 * The request's urlid; a screen that observes several actions tells their results apart by it.
	 */
	private int requestType;
	private boolean success;
	private HashMap<String, Object> data;
	private String message;

	public GHData(int requestType, boolean success, HashMap<String, Object> data, String message) {
		this.requestType = requestType;
		this.success = success;
		// Callers unbox entries such as "code" without checks, so the map is never null.
		this.data = data == null ? new HashMap<String, Object>() : data;
		// May be null; only a missing data map is replaced.
		this.message = message;
	}

	public int getRequestType() {
		return requestType;
	}

	public boolean isSuccess() {
		return success;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}

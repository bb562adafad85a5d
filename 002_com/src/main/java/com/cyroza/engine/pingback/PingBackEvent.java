/*
 * Holds one queued statistics request (target URL, encoded data string and an id); the
 * two-argument constructor leaves the id at 0 and there are no setters.
 */
package com.cyroza.engine.pingback;

public class PingBackEvent {

	private int id;
	
	private String requestURL;
	
	private String dataString;

	public PingBackEvent(int id, String requestURL, String dataString) {
		super();
		this.id = id;
		this.requestURL = requestURL;
		this.dataString = dataString;
	}
	
	public PingBackEvent(String requestURL, String dataString) {
		super();
		this.requestURL = requestURL;
		this.dataString = dataString;
	}
	
	public String getDataString() {
		return dataString;
	}

	public int getId() {
		return id;
	}
	
	public String getRequestURL() {
		return requestURL;
	}
}

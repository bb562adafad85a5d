/*
 * Describes one request as plain mutable fields for GHHttp.post(GHHttpBody), which reads the url,
 * header map, body map and request type.
 */
package com.gh.sdk.http;

import java.util.Map;

public class GHHttpBody {

	/**
	 * Echoed back to GHHttpCallback so the receiver can tell which request finished.
	 */
	private int requestType;
	private String url;
	private Map<String, String> headerMap;
	private Map<String, String> bodyMap;
	/**
	 * Kept alongside the other maps and shown in toString, but not sent by GHHttp.
	 */
	private Map<String, String> dataMap;
	/**
	 * Both flags start false, and GHHttp reads neither of them.
	 */
	private boolean showRetry = false;
	private boolean isHandlerService;

	public Map<String, String> getBodyMap() {
		return bodyMap;
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public Map<String, String> getHeaderMap() {
		return headerMap;
	}

	public int getRequestType() {
		return requestType;
	}

	public String getUrl() {
		return url;
	}

	public boolean isHandlerService() {
		return isHandlerService;
	}

	public boolean isShowRetry() {
		return showRetry;
	}

	public void setBodyMap(Map<String, String> bodyMap) {
		this.bodyMap = bodyMap;
	}

	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}

	public void setHandlerService(boolean isHandlerService) {
		this.isHandlerService = isHandlerService;
	}

	public void setHeaderMap(Map<String, String> headerMap) {
		this.headerMap = headerMap;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setShowRetry(boolean showRetry) {
		this.showRetry = showRetry;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "GHHttpBody [requestType=" + requestType + ", url=" + url + ", bodyMap=" + bodyMap + ", headerMap=" + headerMap + ", dataMap=" + dataMap + ", showRetry=" + showRetry
				+ ", isHandlerService=" + isHandlerService + "]";
	}

}

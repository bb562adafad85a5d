/*
 * Mutable request description holding a URL and its urlid, optional header and body maps, and the
 * class expected for the result. It also has a timeout that defaults to 60000 and flags for the
 * loading display, error toasts, retry and handling. The constructors chain from the url-and-urlid
 * one, and each adds the body, the result class or the headers on top. The bean also keeps
 * per-request state such as the retry count, error code, a free object and a data map, and it only
 * stores and returns these values.
 */
package com.gh.core;

import java.util.HashMap;
import java.util.Map;

public class GHPostBean {

	private String url;

	private HashMap<String, String> headerMap;
	private HashMap<String, String> bodyMap;
	/**
	 * 返回结果类型
	 */
	private Class clazz;

	/**
	 * 超时时间
	 */
	private int time = 60000;

	/**
	 * 是否需要被托管 默认值为true
	 */
	private boolean isHandlerError = true;

	/**
	 * 失败之后是否需要重试
	 */
	private boolean showRetry = false;
	private int urlid;
	/**
	 * 重试次数
	 */
	private int retryCount;

	/**
	 * 错误码
	 */
	private int errorCode;

	private Object obj;
	/**
	 * Starts false, like showRetry, while the loading, error-toast and both handler flags start
	 * true.
	 */
	private boolean isNative = false;
	/**
	 * 是否被service托管 默认为true
	 */
	private boolean isHandlerService = true;

	private HashMap<String, Object> data;

	/**
	 * 是否显示浮动框 默认为true
	 */
	private boolean isShowLoading = true;

	private boolean isShowErrorToast = true;

	public GHPostBean() {
		super();
	}

	/**
	 * Base constructor that every other constructor reaches; every field not set here keeps its
	 * declared default.
	 */
	public GHPostBean(String url, int urlid) {
		super();
		this.url = url;
		this.urlid = urlid;
	}

	/**
	 * Routes the body through setBodyMap, so a map that is not a HashMap is copied at this point.
	 */
	public GHPostBean(String url, int urlid, Map<String, String> bodyMap) {
		this(url, urlid);
		setBodyMap(bodyMap);
	}

	public GHPostBean(String url, int urlid, Map<String, String> bodyMap,
			Class clazz) {
		this(url, urlid, bodyMap);
		this.clazz = clazz;
	}

	/**
	 * The header map is stored as given, and the body goes through setBodyMap, so with two
	 * HashMaps the bean keeps both of the caller's references.
	 */
	public GHPostBean(String url, int urlid, HashMap<String, String> headerMap,
			HashMap<String, String> bodyMap) {
		this(url, urlid, bodyMap);
		this.headerMap = headerMap;
	}

	public HashMap<String, String> getBodyMap() {
		return bodyMap;
	}

	public Class getClazz() {
		return clazz;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public HashMap<String, String> getHeaderMap() {
		return headerMap;
	}

	public Object getObj() {
		return obj;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public int getUrlid() {
		return urlid;
	}

	public boolean isHandlerError() {
		return isHandlerError;
	}

	public boolean isHandlerService() {
		return isHandlerService;
	}

	public boolean isNative() {
		return isNative;
	}

	public boolean isShowErrorToast() {
		return isShowErrorToast;
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public boolean isShowRetry() {
		return showRetry;
	}

	public void setBodyMap(Map<String, String> bodyMap) {
		// Null or a HashMap is kept as the same reference, so later edits by the caller show up
		// here. Any other Map, such as a TreeMap of two entries, is copied into a new HashMap of
		// those two entries, which drops its ordering and detaches it from the original.
		this.bodyMap = bodyMap == null || bodyMap instanceof HashMap ? (HashMap<String, String>) bodyMap : new HashMap<String, String>(bodyMap);
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public void setData(HashMap<String, Object> data) {
		this.data = data;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setHandlerError(boolean isHandlerError) {
		this.isHandlerError = isHandlerError;
	}

	public void setHandlerService(boolean isHandlerService) {
		this.isHandlerService = isHandlerService;
	}

	/**
	 * Unlike setBodyMap, this stores the given reference without making a copy.
	 */
	public void setHeaderMap(HashMap<String, String> headerMap) {
		this.headerMap = headerMap;
	}

	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setShowErrorToast(boolean isShowErrorToast) {
		this.isShowErrorToast = isShowErrorToast;
	}

	public void setShowLoading(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
	}

	public void setShowRetry(boolean showRetry) {
		this.showRetry = showRetry;
	}

	/**
	 * No range check is made, so zero or negative values are stored as given.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlid(int urlid) {
		this.urlid = urlid;
	}

}

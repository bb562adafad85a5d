package com.cyroza.engine.controller;

public class Constants {
	/**
	 * Host name, mutable at runtime.
	 */
	public static String HOST_ADDRESS = "tracking-host.example";
	/**
	 * BI 打点服务路径
	 */
    public static final String BI_SERVICE = "/bi-agent";
	/**
	 * Debug 模式开关. 该开关只能应用于 SDK 内部调试
	 */
	public static boolean DEBUG = true;
}

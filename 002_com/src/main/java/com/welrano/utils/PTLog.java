/*
 * Gives the app one static entry point for logging by forwarding every call to a single shared
 * LogAdapterFactory, a LogPrint created once when the class loads. The methods that return
 * LogAdapterFactory pass back whatever the adapter returns, so setup calls such as init, filterLog
 * and the show flags all act on that same shared instance.
 */
package com.welrano.utils;

import com.welrano.utils.log.LogAdapterFactory;
import com.welrano.utils.log.LogPrint;

/**
 * 自定义日志打印接口，全局通用
 */

public class PTLog {

    /**
     * Shared by all callers; each method reads this field at call time, so replacing it would
     * redirect all output.
     */
    private static LogAdapterFactory logAdapterFactory;

    static {
        logAdapterFactory = new LogPrint();
    }

    public static void e(String msg) {
        logAdapterFactory.e(msg);
    }

    public static void e(String msg, Throwable throwable) {
        logAdapterFactory.e(msg, throwable);
    }

    /**
     * The minLogLevel is passed through unchecked, so any range rule belongs to the adapter.
     */
    public static LogAdapterFactory filterLog(int minLogLevel) {
        return logAdapterFactory.filterLog(minLogLevel);
    }

    public static void i(String msg) {
        logAdapterFactory.i(msg);
    }

    public static LogAdapterFactory init(String tag) {
        return logAdapterFactory.init(tag);
    }

    /**
     * Forwards to isShowNetWorkLog on the shared adapter.
     */
    public static LogAdapterFactory isShowNetWorkLog(boolean networkLog) {
        return logAdapterFactory.isShowNetWorkLog(networkLog);
    }

    public static LogAdapterFactory isShowPointLog(boolean showPointLog) {
        return logAdapterFactory.isShowPointLog(showPointLog);
    }

    public static void json(String json) {
        logAdapterFactory.json(json);
    }

    public static void n(String url) {
        logAdapterFactory.n(url);
    }

    public static void p(String logPlain) {
        logAdapterFactory.p(logPlain);
    }

    public static LogAdapterFactory t(String tag) {
        return logAdapterFactory.t(tag);
    }

    public static void v(String msg) {
        logAdapterFactory.v(msg);
    }

    public static void w(String msg) {
        logAdapterFactory.w(msg);
    }

    public static void xml(String xml) {
        logAdapterFactory.xml(xml);
    }

    public static void d(String msg) {
        logAdapterFactory.d(msg);
    }
}

package com.welrano.utils.log;

/**
 * Fluent logging contract: configuration methods return the adapter so calls chain, and the level
 * methods map to Android log priorities, with p() using its own level 0.
 */
public interface LogAdapterFactory {

    /**
     * 初始化方法，必须首先调用
     *
     * @param tag
     */
    LogAdapterFactory init(String tag);

    /**
     * 自定义输出的日志方法名，水印
     *
     * @param tag
     */
    LogAdapterFactory t(String tag);

    /**
     * 是否显示输出接口的日志
     */
    LogAdapterFactory isShowNetWorkLog(boolean isShow);

    /**
     * 是否显示p()输出的日志
     */
    LogAdapterFactory isShowPointLog(boolean isShow);

    /**
     * 日志输出级别
     *
     * @param LEVEL_ALL
     */
    LogAdapterFactory filterLog(int LEVEL_ALL);

    /**
     * 日志输出
     *
     * @param message
     */
    void v(String message);//LOG_LEVEL -> 2

    /**
     * 日志输出
     *
     * @param message
     */
    void d(String message);//LOG_LEVEL -> 3

    /**
     * 日志输出
     *
     * @param message
     */
    void i(String message);//LOG_LEVEL -> 4

    /**
     * 日志输出
     *
     * @param message
     */
    void w(String message);//LOG_LEVEL -> 5

    /**
     * 日志输出
     *
     * @param message
     */
    void e(String message);//LOG_LEVEL -> 6

    /**
     * 日志输出
     *
     * @param message
     */
    void e(String message, Throwable throwable);//LOG_LEVEL -> 6

    /**
     * 网络日志输出
     *
     * @param message
     */
    void n(String message);

    /**
     * xml 格式化输出
     *
     * @param xml
     */
    void xml(String xml);

    /**
     * json 格式化输出
     *
     * @param json
     */
    void json(String json);

    /**
     * 日志输出
     *
     * @param message
     */
    void p(String message);//LOG_LEVEL -> 0
}

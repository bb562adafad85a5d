package com.gh.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times are millisecond epoch values carried as strings.
 */
public class GHTimeUtil {
    /**
     * 格式化时间，默认样式为yyyy-MM-dd HH:mm
     *
     * @param millis 毫秒
     * @return 格式化后的时间字符串
     */
    public static String formatTime(String millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 根据时间戳格式化时间字符串
     *
     * @param time 时间戳，毫秒
     * @param pattern 样式
     * @return 格式化后的时间字符串
     */
    public static String formatTime(String time, String pattern) {
        // Long.valueOf throws NumberFormatException for non-numeric or null input; the default
        // locale and time zone are used.
        return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(time)));
    }


    /**
     * 获取当前时间的时间戳
     *
     * @return 当前时间的时间戳，毫秒
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}

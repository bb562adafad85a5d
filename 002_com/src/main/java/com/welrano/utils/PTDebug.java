/*
 * Routes SDK log messages to Android logcat through an array of pluggable Logger sinks. The public
 * log_ methods choose a level, and the private level helpers build a tag with makeTag and pass
 * each message to every sink. The exception overloads first turn an exception into a single text
 * message. The public debug flag silences only the operation and network-data info logs, while
 * warnings and errors are always written.
 */
package com.welrano.utils;

import android.util.Log;

public class PTDebug {
    private interface Logger {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warning(String tag, String msg);

        void error(String tag, String msg);
    }

    /**
     * Each message goes to every entry in turn, so adding a Logger here adds an output without
     * changing any caller.
     */
    private static Logger[] loggers = new Logger[]{
            new LogcatLogger(),
    };

    /**
     * Mutable at runtime; setting it to false stops log_operation and log_networkData output but
     * does not affect log_warning or log_error.
     */
    public static boolean debug = true;

    public static void log_operation(String msg) {
        if (debug) {
            info(msg);
        }
    }

    public static void log_operation(String tag, String msg) {
        if (debug) {
            info(tag, msg);
        }
    }

    public static void log_networkData(String msg) {
        if (debug) {
            info(msg);
        }
    }

    public static void log_networkData(String tag, String msg) {
        if (debug) {
            info(tag, msg);
        }
    }

    public static void log_warning(String msg) {
        warning(msg);
    }

    public static void log_warning(String tag, String msg) {
        warning(tag, msg);
    }

    public static void log_warning(Exception e) {
        warning(e);
    }

    public static void log_warning(String tag, Exception e) {
        warning(tag, e);
    }

    public static void log_error(String msg) {
        error(msg);
    }

    public static void log_error(String tag, String msg) {
        error(tag, msg);
    }

    public static void log_error(Exception e) {
        error(e);
    }

    public static void log_error(String tag, Exception e) {
        error(tag, e);
    }

    private static void info(String msg) {
        info(null, msg);
    }

    private static void info(String tag, String msg) {
        for (Logger logger : loggers) {
            logger.info(makeTag(tag), msg);
        }
    }

    private static void debug(String msg) {
        debug(null, msg);
    }

    private static void debug(String tag, String msg) {
        if (debug) {
            for (Logger logger : loggers) {
                logger.debug(makeTag(tag), msg);
            }
        }
    }

    private static void warning(String msg) {
        warning(null, msg);
    }

    private static void warning(String tag, String msg) {
        for (Logger logger : loggers) {
            logger.warning(makeTag(tag), msg);
        }
    }

    private static void warning(Exception e) {
        warning(null, e);
    }

    /**
     * Builds one message from the cause's localized message, or "Unknown Cause" when there is no
     * cause, followed by a CRLF and the full stack trace; a null exception logs the fixed text
     * "Null Exception" instead of throwing.
     */
    private static void warning(String tag, Exception e) {
        if (e != null) {
            warning(tag, "Cause:" + (e.getCause() == null ? "Unknown Cause" : e.getCause().getLocalizedMessage())
                    + "\r\nStackInfo:" + Log.getStackTraceString(e));
        } else {
            warning(tag, "Null Exception");
        }
    }

    private static void error(String msg) {
        error(null, msg);
    }

    private static void error(String tag, String msg) {
        for (Logger logger : loggers) {
            logger.error(makeTag(tag), msg);
        }
    }

    private static void error(Exception e) {
        error(null, e);
    }

    /**
     * Uses the same message format as the warning overload but sends it at error level.
     */
    private static void error(String tag, Exception e) {
        if (e != null) {
            error(tag, "Cause:" + (e.getCause() == null ? "Unknown Cause" : e.getCause().getLocalizedMessage())
                    + "\r\nStackInfo:" + Log.getStackTraceString(e));
        } else {
            error(tag, "Null Exception");
        }
    }

    /**
     * A null, empty or whitespace-only tag gives the bare "RgameSDK"; any other tag is appended
     * untrimmed, so "Net" gives "RgameSDK-Net" and " Net" gives "RgameSDK- Net".
     */
    private static String makeTag(String tag) {
        if (tag == null || tag.trim().equals(""))
            return "RgameSDK";
        else
            return "RgameSDK-" + tag;
    }

    // 默认Logcat日志输出
    private static class LogcatLogger implements Logger {
        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void warning(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}

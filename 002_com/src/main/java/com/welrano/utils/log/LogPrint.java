/*
 * Android logging adapter: each level method passes through printLog, which prefixes the message,
 * composes a tag and writes it through android.util.Log only when the configured minimum level
 * allows it. Configuration methods return this so calls can be chained. The tag set by t() is
 * shared state that printLog uses and then clears, so it applies only to the next message that
 * goes through printLog. xml() and json() pretty-print their input and print the result through
 * d().
 */
package com.welrano.utils.log;

import android.util.Log;

import com.welrano.utils.PTLog;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPrint implements LogAdapterFactory {

    private final int LOG_POINT = 0;//p() 类型输出
    /**
     * Minimum Log priority printed; the default 2 equals Log.VERBOSE, so every level shows until
     * filterLog raises it.
     */
    private int LOG_LEVEL = 2;//日志输出级别
    private String TAG = "";
    private String featuresTag = "";//水印
    private boolean isShowLog = true;//是否显示p()日志
    private boolean isShowNetWork = true;//是否显示网络接口日志

    /**
     * Walks the current stack and formats the first frame that is not native and not in Thread,
     * LogPrint or PTLog, which is the code that asked for the log; returns an empty string if no
     * frame qualifies.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return "";
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(LogPrint.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(PTLog.class.getName())) {
                continue;
            }

            try {
                return "  " +
                        st.getFileName().substring(0, st.getFileName().indexOf(".")) +
                        "." + st.getMethodName() + " " + "(" +
                        st.getFileName() + ":" + st.getLineNumber() + ")" + "\n";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    /**
     * logType is an android.util.Log priority or LOG_POINT; any other value prints nothing.
     */
    private void printLog(int logType, String msg, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(" \u2551 ").append(msg);

        if (throwable != null) {
            sb.append(Log.getStackTraceString(throwable));
        }

        // TAG "App" with t("Pay") gives "App-Pay"; with no pending tag the base tag is used alone.
        if (featuresTag.equals("")) {
            featuresTag = TAG;
        } else {
            featuresTag = TAG + "-" + featuresTag;
        }
        // A message prints only when LOG_LEVEL is at or below its priority: after
        // filterLog(Log.WARN), which is 5, w() and e() print while v(), d() and i() are dropped.
        // LOG_POINT ignores LOG_LEVEL and depends only on isShowLog.
        switch (logType) {
            case LOG_POINT:
                if (isShowLog) {
                    Log.d(featuresTag, sb.toString());
                }
                break;
            case Log.VERBOSE:
                if (LOG_LEVEL <= Log.VERBOSE) {
                    Log.v(featuresTag, sb.toString());
                }
                break;
            case Log.DEBUG:
                if (LOG_LEVEL <= Log.DEBUG) {
                    Log.d(featuresTag, sb.toString());
                }
                break;
            case Log.INFO:
                if (LOG_LEVEL <= Log.INFO) {
                    Log.i(featuresTag, sb.toString());
                }
                break;
            case Log.WARN:
                if (LOG_LEVEL <= Log.WARN) {
                    Log.w(featuresTag, sb.toString());
                }
                break;
            case Log.ERROR:
                if (LOG_LEVEL <= Log.ERROR) {
                    // Only error output gets the caller location appended.
                    sb.append("\n").append(getFunctionName());
                    Log.e(featuresTag, sb.toString());
                }
                break;
            default:
                break;
        }

        // Cleared even when the message was filtered out, so a t() tag never carries over to a
        // later call.
        featuresTag = "";
    }

    @Override
    public LogAdapterFactory init(String tag) {

        if (tag.isEmpty()) {
            TAG = "RSDKLOGPRINT";
        } else {
            this.TAG = tag;
        }

        return this;
    }

    @Override
    public LogAdapterFactory t(String tag) {

        if (!tag.isEmpty()) {
            featuresTag = tag;
        }

        return this;
    }

    @Override
    public LogAdapterFactory isShowNetWorkLog(boolean isShow) {
        this.isShowNetWork = isShow;
        return this;
    }

    @Override
    public LogAdapterFactory isShowPointLog(boolean isShow) {
        this.isShowLog = isShow;
        return this;
    }

    @Override
    public LogAdapterFactory filterLog(int LEVEL) {
        this.LOG_LEVEL = LEVEL;
        return this;
    }

    @Override
    public void v(String message) {
        printLog(Log.VERBOSE, message, null);
    }

    @Override
    public void d(String message) {
        printLog(Log.DEBUG, message, null);
    }

    @Override
    public void i(String message) {
        printLog(Log.INFO, message, null);
    }

    @Override
    public void w(String message) {
        printLog(Log.WARN, message, null);
    }

    @Override
    public void e(String message) {
        printLog(Log.ERROR, message, null);
    }

    @Override
    public void e(String message, Throwable throwable) {
        printLog(Log.ERROR, message, throwable);
    }

    @Override
    public void n(String message) {

        if (isShowNetWork) {
            Log.e("HttpInterceptor", message);
        }

    }

    @Override
    public void xml(String xml) {
        if (xml == null || xml.isEmpty()) {
            e("Invalid xml");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // 禁止加载外部 DTD 和样式表
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
            } catch (IllegalArgumentException ignored) {
                // 当前实现不支持这些属性
            }
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // Puts a line break after the first '>', which splits the XML declaration from the
            // root element when the transformer writes one; output uses two-space indentation and
            // goes through d().
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e("Invalid xml");
        }
    }

    @Override
    public void json(String json) {

        if (json == null || json.isEmpty()) {
            e("Invalid Json");
            return;
        }

        try {
            json = json.trim();
            // The parser is chosen by the first non-blank character; anything else, such as the
            // scalar "42", is reported as invalid through e().
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                d(jsonObject.toString(2));
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                d(jsonArray.toString(2));
                return;
            }
            e("Invalid Json");
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void p(String message) {
        printLog(LOG_POINT, message, null);
    }
}

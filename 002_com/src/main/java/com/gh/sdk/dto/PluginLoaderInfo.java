/*
 * Records whether a plugin load finished, plus a message. The message is either set directly or
 * built as the full stack-trace text of an exception.
 */
package com.gh.sdk.dto;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PluginLoaderInfo {
    private boolean isDone;
    private String msg;

    /**
     * Builds the message from e's printed stack trace. It then walks getCause until it hits null,
     * appending each cause's trace after e's full trace.
     */
    public void setMsg(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter, so the StringWriter holds all the text before it is
        // read.
        printWriter.close();
        String result = writer.toString();
        this.msg = "" + result;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PluginLoader [isDone=" + isDone + ", msg=" + msg + "]";
    }

}

/*
 * Turns a Facebook SDK exception into a text report: the stack trace and each cause are written to
 * a string and saved as FacebookError.log through GHUtil. The report then goes to codeHandle with
 * code -401 and a packet whose URL is empty, following the same code-handling path as request
 * results.
 */
package com.gh.platform.action;

import android.content.Context;

import com.facebook.FacebookException;
import com.gh.core.GHPostBean;
import com.gh.platform.util.GHUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class FaceBookErrorAction extends GHAction {
    public FaceBookErrorAction(Context context) {
        super(context);
    }

    public void sendError(FacebookException e) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        String strError = "" + result;
        GHUtil.saveErrorLog(context, "FacebookError.log", strError);
        codeHandle(-401, strError, new GHPostBean("", -401));
    }
}

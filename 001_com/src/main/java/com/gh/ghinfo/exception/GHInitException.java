/*
 * Checked setup exception; the no-argument and exception-only constructors use a default
 * not-initialized message, while the others take a custom one.
 */
package com.gh.ghinfo.exception;

public class GHInitException extends Exception {

    public GHInitException(String detailMessage) {
        super(detailMessage);
    }
    public GHInitException() {
        super("GHInfo is not initialized");
    }

    public GHInitException(Exception exception) {
        super("GHInfo is not initialized",exception);
    }

    public GHInitException(String detailMessage, Exception exception) {
        super(detailMessage,exception);
    }
}

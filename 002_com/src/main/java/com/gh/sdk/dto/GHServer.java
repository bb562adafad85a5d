/*
 * Wraps a server lookup result: a success flag, a failure message, and the Server object. The
 * toString output includes the Server's own toString.
 */
package com.gh.sdk.dto;

public class GHServer {
    private boolean isSuccess;
    private String failMsg;
    private Server server;

    public String getFailMsg() {
        return failMsg;
    }

    public Server getServer() {
        return server;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public String toString() {
        return "GHServer [isSuccess=" + isSuccess + ", failMsg=" + failMsg + ", server=" + server + "]";
    }

}

package com.peltetra.Util;

/**
 * One entry of the RSDK debug log: the call or check it comes from, the error (empty when none)
 * and the data involved.
 */
public class DebugLog {
    private String name;
    private String errorMsg;
    private String data;

    /**
     * Values are stored as given, nulls included; only the server upload turns null into "".
     */
    public DebugLog(String name, String errorMsg, String data) {
        this.name = name;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getData() {
        return data;
    }
}

package com.gh.platform.dto;

import com.gh.sdk.dto.GHServerInfo;

/**
 * Response of the appointed-server request (402): the server the user is sent to at login.
 */
public class GHAppoitServer {

    private String code;
    private String message;
    /**
     * The appointed server; null when the response carries no data.
     */
    private GHServerInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GHServerInfo getData() {
        return data;
    }

    public void setData(GHServerInfo data) {
        this.data = data;
    }
}

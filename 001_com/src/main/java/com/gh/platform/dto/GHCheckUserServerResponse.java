/*
 * Holds a result code, a message and one server's info, with only getters and setters.
 */
package com.gh.platform.dto;

import com.gh.sdk.dto.GHServerInfo;

/**
 * Response of the server check before entering the game (404).
 */
public class GHCheckUserServerResponse {

    /**
     * The code is a String, so comparing it with a numeric code needs text comparison or parsing.
     */
    private String code;
    private String message;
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

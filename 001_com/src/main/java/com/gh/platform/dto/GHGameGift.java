/*
 * Holds a result code, a message and the gift entries, with only getters and setters.
 */
package com.gh.platform.dto;

import java.util.List;

/**
 * Response of the gift list request (601).
 */
public class GHGameGift {

    private String code;
    private String message;
    /**
     * Declared as a List, so any List implementation can be set; it stays null when never set.
     */
    private List<GHGameGiftData> data;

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

    public List<GHGameGiftData> getData() {
        return data;
    }

    public void setData(List<GHGameGiftData> data) {
        this.data = data;
    }
}

/*
 * Holds a result code, a message and the conversation entries, with only getters and setters.
 */
package com.gh.platform.dto;

import java.util.ArrayList;

/**
 * Response of one ticket's conversation (303, and 3031 on refresh).
 */
public class GHCsQAList {

    private String code;
    private String message;
    /**
     * This is null, not empty, until setData runs, so check it before iterating.
     */
    private ArrayList<GHCsOnlineDetailInfo> data;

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

    public ArrayList<GHCsOnlineDetailInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GHCsOnlineDetailInfo> data) {
        this.data = data;
    }
}

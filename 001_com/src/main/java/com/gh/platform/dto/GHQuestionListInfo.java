/*
 * Holds a result code, a message and the ticket entries, with getters and setters only.
 */
package com.gh.platform.dto;

import java.util.ArrayList;

/**
 * Response of the customer-service ticket list (302).
 */
public class GHQuestionListInfo {

    private String code;
    private String message;
    /**
     * This is null until setData runs; a null list and an empty list are different states here.
     */
    private ArrayList<GHQuestionInfo> data;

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

    public ArrayList<GHQuestionInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GHQuestionInfo> data) {
        this.data = data;
    }
}

/*
 * Holds a result code, a message and the question-type entries, with getters and setters only.
 */
package com.gh.platform.dto;

import java.util.ArrayList;

/**
 * Response of the customer-service question types (410).
 */
public class GHQuestionTypeList {

    private String code;
    private String message;
    /**
     * This is null until setData runs, so a list built from it must handle null.
     */
    private ArrayList<GHQuestionType> data;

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

    public ArrayList<GHQuestionType> getData() {
        return data;
    }

    public void setData(ArrayList<GHQuestionType> data) {
        this.data = data;
    }
}

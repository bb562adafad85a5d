package com.gh.platform.dto;

/**
 * One phone area code: the shown name, the code value and a comment.
 */
public class GHPhoneAreaCodeInfo {

    private String name;
    /**
     * The dialling code without a plus, e.g. "886"; the adapter puts the "+" before it.
     */
    private String value;
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}

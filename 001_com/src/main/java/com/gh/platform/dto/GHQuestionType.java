package com.gh.platform.dto;

/**
 * One customer-service question type: the shown name and the value sent as the ticket type.
 */
public class GHQuestionType {

    private String name;
    /**
     * Sent as the ticket type; name is only shown.
     */
    private String value;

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
}

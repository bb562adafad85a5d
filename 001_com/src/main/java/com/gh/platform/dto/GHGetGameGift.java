/*
 * Holds the result of a gift claim: an int code, a message, and num kept as a string. It has a
 * readable toString.
 */
package com.gh.platform.dto;

public class GHGetGameGift {
    private int code;
    private String num;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getNum() {
        return num;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "GHGetGameGift{" +
                "code=" + code +
                ", num='" + num + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}

/*
 * Holds the fields of a login response: code, message, session id, token, user id and an int
 * current type. It has plain getters and setters and no other logic.
 */
package com.gh.platform.dto;

public class GHFreeLogin {
    private String code;
    private int currentType;
    private String message;
    private String sessionid;
    private String token;
    private String userid;

    public String getCode() {
        return code;
    }

    public int getCurrentType() {
        return currentType;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

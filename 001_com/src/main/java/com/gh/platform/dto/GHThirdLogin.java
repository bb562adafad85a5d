/*
 * Holds a code and a message alongside a session id, token, user id, display name, type string and
 * a list of GHBindingUserAccountInfo. All of these are mutable fields set one by one and printed
 * together by toString.
 */
package com.gh.platform.dto;

import java.util.List;

public class GHThirdLogin {

    private String code;
    private String userid;
    private String sessionid;
    private String token;
    private String currentType;
    private String showname;
    private String message;
    private List<GHBindingUserAccountInfo> data;

    /**
     * The code is a String, so comparing it to an expected value needs equals rather than ==.
     */
    public String getCode() {
        return code;
    }

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Returns the stored list reference itself, or null if setData was never called, so callers
     * should check before iterating.
     */
    public List<GHBindingUserAccountInfo> getData() {return data;}

    public String getMessage() {
        return message;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getShowname() {
        return showname;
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

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public void setData(List<GHBindingUserAccountInfo> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * All eight fields are printed, including the token and sessionid values; string fields show
     * in single quotes, so a missing value appears as 'null'.
     */
    @Override
    public String toString() {
        return "GHThirdLogin{" +
                "code='" + code + '\'' +
                ", userid='" + userid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", currentType='" + currentType + '\'' +
                ", showname='" + showname + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

/*
 * Carries the same kinds of code, message, session, token, user, type and account-list values as
 * the other login holders here, plus a randomPwd and a showid. Every field is a plain mutable
 * property, and toString prints all ten.
 */
package com.gh.platform.dto;

import java.util.List;

public class GHTourLogin {

    private String code;
    private String sessionid;
    private String token;
    private String userid;
    private String currentType;
    /**
     * 游客随机密码
     */
    private String randomPwd;
    private String showid;
    private String showname;
    private String message;
    private List<GHBindingUserAccountInfo> data;

    public String getCode() {
        return code;
    }

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Hands back the stored list reference, which is null until setData is called; edits made
     * through it change this object's list.
     */
    public List<GHBindingUserAccountInfo> getData() {return data;}

    public String getMessage() {
        return message;
    }

    /**
     * Returns the value exactly as set; this class applies no encoding or masking.
     */
    public String getRandomPwd() {
        return randomPwd;
    }

    public String getSessionid() {
        return sessionid;
    }

    /**
     * showid and showname are separate strings set independently, and nothing here keeps them
     * consistent.
     */
    public String getShowid() {
        return showid;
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

    public void setRandomPwd(String randomPwd) {
        this.randomPwd = randomPwd;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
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
     * The output includes randomPwd, token and sessionid verbatim alongside the other seven
     * fields, so any text built from it carries those values.
     */
    @Override
    public String toString() {
        return "GHTourLogin{" +
                "code='" + code + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", currentType='" + currentType + '\'' +
                ", randomPwd='" + randomPwd + '\'' +
                ", showid='" + showid + '\'' +
                ", showname='" + showname + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

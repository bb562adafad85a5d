/*
 * Groups a session id, token, user id, display name, type string and a list of
 * GHBindingUserAccountInfo into one mutable object, and toString renders all six fields as text.
 */
package com.gh.platform.dto;

import java.util.List;

public class GHMemberLogin {

    private String currentType;
    private String sessionid;
    private String token;
    private String userid;
    private String showname;
    private List<GHBindingUserAccountInfo> data;

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Returns the same list reference that setData stored, so changes made through it are seen by
     * this object; it is null until setData runs.
     */
    public List<GHBindingUserAccountInfo> getData() {return data;}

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

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public void setData(List<GHBindingUserAccountInfo> data) {
        this.data = data;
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
     * Every field appears in the output, including the token and sessionid values. A null string
     * field prints as 'null' in quotes, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "GHMemberLogin{" +
                "currentType='" + currentType + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", showname='" + showname + '\'' +
                ", data=" + data +
                '}';
    }
}

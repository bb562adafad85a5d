/*
 * Carries six string values about a role, server, session and user, each stored and returned
 * unchanged through plain accessors with no validation or defaults.
 */
package com.gh.platform.dto;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field stays
 * null until its setter runs; with no toString override, printing an instance shows only the class
 * name and hash.
 */
public class GHLogDto {

    private String roleLevel;
    private String roleid;
    private String rolename;
    private String servercode;
    private String sessid;
    private String userid;

    /**
     * roleLevel is kept as a String, so any numeric comparison requires the caller to parse it
     * first.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServercode() {
        return servercode;
    }

    public String getSessid() {
        return sessid;
    }

    public String getUserid() {
        return userid;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

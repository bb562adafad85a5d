/*
 * Keeps a user id, name, session id and an int login type together as plain mutable fields, with a
 * toString that prints all four.
 */
package com.gh.platform.dto;

/**
 * 用户登陆数据信息
 * 不是数据库中的表
 */
public class GHUserRecordInfo {
    private String userId;
    private String userName;
    private String userSessionid;
    /**
     * userLoginType is a primitive int, so an instance whose type was never set reports 0, which
     * callers cannot tell apart from an explicit 0.
     */
    private int userLoginType;

    public String getUserId() {
        return userId;
    }

    public int getUserLoginType() {
        return userLoginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSessionid() {
        return userSessionid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSessionid(String userSessionid) {
        this.userSessionid = userSessionid;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes, so a null one shows as 'null', while the login
        // type prints as a bare number.
        return "GHUserRecordInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userSessionid='" + userSessionid + '\'' +
                ", userLoginType=" + userLoginType +
                '}';
    }
}

/*
 * Holds the result of fetching app requests: a numeric code, a message, a user id and a set of
 * sender records, set through the four-argument constructor or through setters. Nothing is checked
 * or defaulted, so the no-argument constructor leaves the code at zero and the other fields null.
 */
package com.gh.sdk.invite;

import com.gh.sdk.dto.DataBean;

import java.util.Set;

/**
 * 拉去邀请返回结果
 */
public class FaceBookGetAppRequestsResult {

    private int code;
    private String message;
    private String fbUserId;
    /**
     * The getter returns this same set object, so a caller who changes it also changes this
     * result.
     */
    private Set<DataBean.FromBean> fromBeanSet;

    public FaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
        this.code = code;
        this.message = message;
        this.fbUserId = fbUserId;
        this.fromBeanSet = fromBeanSet;
    }

    public FaceBookGetAppRequestsResult() {
    }

    public int getCode() {
        return code;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public Set<DataBean.FromBean> getFromBeanSet() {
        return fromBeanSet;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
        this.fromBeanSet = fromBeanSet;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

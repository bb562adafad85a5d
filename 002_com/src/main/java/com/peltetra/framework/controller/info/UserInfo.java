/*
 * Carries the result of one login: all ten values are fixed by the constructor and only read
 * afterwards, since no method changes them.
 */
package com.peltetra.framework.controller.info;

/**
 * The logged-in user handed to LoginListener.onLoginSuccess.
 */
public class UserInfo {
    private String pidWithPrefix;
    private String userType;
    private String facebookId;
    private String pidPrefix;
    private String pid;
    private String thirdUserId;
    private String customData;
    private String encryptionId;
    private String rsdkSign;
    private String rsdkLoginTime;

    /**
     * All ten parameters are Strings in one fixed order, so two swapped arguments still compile; a
     * caller must keep exactly this order.
     */
    public UserInfo(String pidWithPrefix, String userType, String facebookId, String pidPrefix, String pid,
                    String thirdUserId, String customData, String encryptionId, String rsdkSign, String rsdkLoginTime) {
        this.pidWithPrefix = pidWithPrefix;
        this.userType = userType;
        this.facebookId = facebookId;
        this.pidPrefix = pidPrefix;
        this.pid = pid;
        this.thirdUserId = thirdUserId;
        this.customData = customData;
        this.encryptionId = encryptionId;
        this.rsdkSign = rsdkSign;
        this.rsdkLoginTime = rsdkLoginTime;
    }

    public String getPidWithPrefix() {
        return pidWithPrefix;
    }

    public String getUserType() {
        return userType;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getPidPrefix() {
        return pidPrefix;
    }

    public String getPid() {
        return pid;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getEncryptionId() {
        return encryptionId;
    }

    public String getRsdkSign() {
        return rsdkSign;
    }

    public String getRsdkLoginTime() {
        return rsdkLoginTime;
    }
}

/*
 * A plain holder with no logic: a user id, then an int flag and a String name for each of phone,
 * email, Facebook and Google, each with a getter and setter. Nothing checks that a flag agrees
 * with its name.
 */
package com.gh.platform.dto;

/**
 * The accounts bound to one user: per kind a type flag (4 phone, 3 email, 5 Facebook,
 * 9 Google, 0 when not bound) and the account name (null when not bound).
 */
public class GHBindingUserRecord {

    private String userId;
    /**
     * The flags are ints, so an unset flag reads 0, the same value the class comment gives for an
     * unbound kind; an omitted flag and an unbound kind cannot be told apart.
     */
    private int userTypePhone;
    private String userPhoneName;
    private int userTypeEmail;
    private String userEmailName;
    private int userTypeFacebook;
    private String userFacebookName;
    private int userTypeGoogle;
    private String userGoogleName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserTypePhone() {
        return userTypePhone;
    }

    public void setUserTypePhone(int userTypePhone) {
        this.userTypePhone = userTypePhone;
    }

    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public int getUserTypeEmail() {
        return userTypeEmail;
    }

    public void setUserTypeEmail(int userTypeEmail) {
        this.userTypeEmail = userTypeEmail;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }

    public int getUserTypeFacebook() {
        return userTypeFacebook;
    }

    public void setUserTypeFacebook(int userTypeFacebook) {
        this.userTypeFacebook = userTypeFacebook;
    }

    public String getUserFacebookName() {
        return userFacebookName;
    }

    public void setUserFacebookName(String userFacebookName) {
        this.userFacebookName = userFacebookName;
    }

    public int getUserTypeGoogle() {
        return userTypeGoogle;
    }

    public void setUserTypeGoogle(int userTypeGoogle) {
        this.userTypeGoogle = userTypeGoogle;
    }

    public String getUserGoogleName() {
        return userGoogleName;
    }

    /**
     * Setters store values as given: an empty name stays empty and is not turned into null.
     */
    public void setUserGoogleName(String userGoogleName) {
        this.userGoogleName = userGoogleName;
    }
}

/*
 * Describes one permission to show the user: an icon drawable, a description, and a separate text
 * for what the user is agreeing to.
 */
package com.gh.sdk.dto;

import android.graphics.drawable.Drawable;

public class GHPermissionInfo {
    private Drawable icon;
    private String description;
    private String userAgreeDesc;

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getUserAgreeDesc() {
        return userAgreeDesc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setUserAgreeDesc(String userAgreeDesc) {
        this.userAgreeDesc = userAgreeDesc;
    }

    @Override
    public String toString() {
        // Only icon and description are printed, so userAgreeDesc never shows up in this string.
        return "GHPermissionInfo [icon=" + icon + ", description=" + description + "]";
    }

}

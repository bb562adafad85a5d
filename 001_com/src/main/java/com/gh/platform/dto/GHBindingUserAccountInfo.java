/*
 * Holds a bound account: a username and an int type. It can be passed as a Parcel. Field values
 * are written and read in the same order, username and then type.
 */
package com.gh.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GHBindingUserAccountInfo implements Parcelable {

    private int type;
    private String username;

    /**
     * The no-argument constructor leaves username null and type 0, ready for the setters.
     */
    public GHBindingUserAccountInfo() {

    }

    /**
     * The reads must follow writeToParcel's order, string and then int. Swapping them would give
     * wrong values.
     */
    public GHBindingUserAccountInfo(Parcel in) {
        username = in.readString();
        type = in.readInt();
    }

    public static final Parcelable.Creator<GHBindingUserAccountInfo> CREATOR = new Creator<GHBindingUserAccountInfo>() {
        @Override
        public GHBindingUserAccountInfo createFromParcel(Parcel source) {
            return new GHBindingUserAccountInfo(source);
        }

        @Override
        public GHBindingUserAccountInfo[] newArray(int size) {
            return new GHBindingUserAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are flagged.
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "GHBindingUserAccountInfo{" +
                "type=" + type +
                ", username='" + username + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes username before type. The Parcel constructor reads in this same order.
        dest.writeString(username);
        dest.writeInt(type);
    }
}

/*
 * Bundles a title, a message and a list of friend entries into a Parcelable. It writes the two
 * strings and then the typed list. The Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.gh.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.gh.sdk.dto.GHFBFriend;

import java.util.List;

public class FacebookInviteFrisContent implements Parcelable {

    private String title;
    private String message;
    private List<GHFBFriend> invitedFriList;

    /**
     * Must match the order of writeToParcel: title, message, then the list. The list is rebuilt
     * element by element through the friend type's CREATOR. createTypedArrayList returns null when
     * a null list was written, not an empty list.
     */
    protected FacebookInviteFrisContent(Parcel in) {
        title = in.readString();
        message = in.readString();
        invitedFriList = in.createTypedArrayList(GHFBFriend.CREATOR);
    }

    public FacebookInviteFrisContent(String title, String message, List<GHFBFriend> invitedFriList) {
        this.title = title;
        this.message = message;
        this.invitedFriList = invitedFriList;
    }

    public static final Creator<FacebookInviteFrisContent> CREATOR = new Creator<FacebookInviteFrisContent>() {
        @Override
        public FacebookInviteFrisContent createFromParcel(Parcel in) {
            return new FacebookInviteFrisContent(in);
        }

        @Override
        public FacebookInviteFrisContent[] newArray(int size) {
            return new FacebookInviteFrisContent[size];
        }
    };

    public FacebookInviteFrisContent() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        // Writes the list length and then each element. A null list is written as a marker that
        // reads back as null.
        dest.writeTypedList(invitedFriList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<GHFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setInvitedFriList(List<GHFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

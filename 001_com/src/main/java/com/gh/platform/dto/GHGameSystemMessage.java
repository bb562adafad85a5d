/*
 * Holds a list response: an int code, a message and a list of message data items. It is sent as a
 * Parcel. The list goes through the typed-list calls, and each item is written by its own class's
 * writeToParcel.
 */
package com.gh.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GHGameSystemMessage implements Parcelable {
    private int code;
    private String message;
    private List<GHGameSystemMessageData> data;

    public GHGameSystemMessage() {
    }

    /**
     * Reads code and then message, in the same order writeToParcel writes them.
     */
    public GHGameSystemMessage(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // Must mirror writeTypedList in writeToParcel
        data = in.createTypedArrayList(GHGameSystemMessageData.CREATOR);
    }

    public static final Creator<GHGameSystemMessage> CREATOR = new Creator<GHGameSystemMessage>() {
        @Override
        public GHGameSystemMessage createFromParcel(Parcel in) {
            return new GHGameSystemMessage(in);
        }

        @Override
        public GHGameSystemMessage[] newArray(int size) {
            return new GHGameSystemMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public List<GHGameSystemMessageData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<GHGameSystemMessageData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        // A null list is written as a negative count, and createTypedArrayList turns that back
        // into null rather than an empty list.
        dest.writeTypedList(data);
    }
}

/*
 * Describes one system message. It has an int id, title, content, game code, creation time and an
 * int read flag. It can be sent as a Parcel, with the values written and read in one fixed order:
 * id, title, content, gamecode, createTime, isRead. GHGameSystemMessage sends lists of these
 * through CREATOR.
 */
package com.gh.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GHGameSystemMessageData implements Parcelable {
    private String content;
    private String createTime;
    private String gamecode;
    private int id;
    private int isRead;
    private String title;

    public GHGameSystemMessageData() {
    }

    /**
     * Reads int, four strings and then int. The order must match writeToParcel exactly, or the
     * values land in the wrong fields.
     */
    public GHGameSystemMessageData(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        gamecode = in.readString();
        createTime = in.readString();
        isRead = in.readInt();
    }

    /**
     * GHGameSystemMessage's createTypedArrayList uses this CREATOR to rebuild each list item.
     */
    public static final Creator<GHGameSystemMessageData> CREATOR = new Creator<GHGameSystemMessageData>() {
        @Override
        public GHGameSystemMessageData createFromParcel(Parcel in) {
            return new GHGameSystemMessageData(in);
        }

        @Override
        public GHGameSystemMessageData[] newArray(int size) {
            return new GHGameSystemMessageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGamecode() {
        return gamecode;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints content first, which differs from parcel order.
     */
    @Override
    public String toString() {
        return "GHGameSystemMessageData{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", gamecode='" + gamecode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isRead=" + isRead +
                '}';
    }

    /**
     * Writes id first and isRead last. Any new field must go into both this method and the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(gamecode);
        dest.writeString(createTime);
        dest.writeInt(isRead);
    }
}

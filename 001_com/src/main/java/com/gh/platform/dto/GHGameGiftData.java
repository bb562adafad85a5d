/*
 * Describes one game gift as seven string fields, including id, game code, package name, validity
 * time, icon and content. It can be sent between components as a Parcel. The order is id,
 * gamecode, packageName, effectiveTime, icon, sequences, content. writeToParcel and the Parcel
 * constructor must both follow it exactly. Every field is a string, so a read in the wrong place
 * gives a wrong value for that field rather than failing.
 */
package com.gh.platform.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GHGameGiftData implements Parcelable {
    private String id;
    private String gamecode;
    private String packageName;
    private String effectiveTime;
    private String icon;
    private String sequences;
    private String content;

    /**
     * The no-argument constructor leaves every field null for the setters to fill.
     */
    public GHGameGiftData() {
    }

    /**
     * Protected, and built through CREATOR. The seven reads must match writeToParcel's write order
     * one for one.
     */
    protected GHGameGiftData(Parcel in) {
        id = in.readString();
        gamecode = in.readString();
        packageName = in.readString();
        effectiveTime = in.readString();
        icon = in.readString();
        sequences = in.readString();
        content = in.readString();
    }

    /**
     * Parcelable.Creator used to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<GHGameGiftData> CREATOR = new Creator<GHGameGiftData>() {
        @Override
        public GHGameGiftData createFromParcel(Parcel in) {
            return new GHGameGiftData(in);
        }

        @Override
        public GHGameGiftData[] newArray(int size) {
            return new GHGameGiftData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getGamecode() {
        return gamecode;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSequences() {
        return sequences;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSequences(String sequences) {
        this.sequences = sequences;
    }

    /**
     * Starts with content, unlike parcel order. id is printed without quotes, although it is a
     * string.
     */
    @Override
    public String toString() {
        return "GHGameGiftData{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", gamecode='" + gamecode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", icon='" + icon + '\'' +
                ", sequences='" + sequences + '\'' +
                '}';
    }

    /**
     * Any field added to this class must be written here and read in the Parcel constructor at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(gamecode);
        dest.writeString(packageName);
        dest.writeString(effectiveTime);
        dest.writeString(icon);
        dest.writeString(sequences);
        dest.writeString(content);
    }
}

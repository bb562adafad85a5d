/*
 * Holds the four strings of a Facebook share (title, description, image URL and link URL) as a
 * Parcelable bean, so it can be carried in an Intent or Bundle. Setters fill it, and the Parcel
 * constructor and writeToParcel convert it to and from a Parcel.
 */
package com.gh.sdk.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * * @Description: FB分享内容类
 */
public class ShareFacebookContent implements Parcelable{

    private String title;
    private String description;
    private String imageURL;
    private String linkUrl;

    public ShareFacebookContent() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them: title, description, imageURL,
     * linkUrl. Reordering one side without the other swaps values between fields.
     */
    protected ShareFacebookContent(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageURL = in.readString();
        linkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageURL);
        dest.writeString(linkUrl);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. newArray supplies typed
     * arrays when a list of these is unparcelled.
     */
    public static final Creator<ShareFacebookContent> CREATOR = new Creator<ShareFacebookContent>() {
        @Override
        public ShareFacebookContent createFromParcel(Parcel in) {
            return new ShareFacebookContent(in);
        }

        @Override
        public ShareFacebookContent[] newArray(int size) {
            return new ShareFacebookContent[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ShareFacebookContent{" +
                "description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}

/*
 * Carries four strings describing an invite so they can pass between Android components as a
 * Parcelable. writeToParcel writes the strings in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR calls that constructor to rebuild each instance. If the
 * fields are reordered, both sides must change together.
 */
package com.gh.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Facebook 应用邀请内容
 */
public class FacebookAppInviteContent implements Parcelable {
    /**
     * 邀请接受后跳转带的参数
     */
    private String appLinkUrl;

    /**
     * 邀请朋友选择时服务器给游戏加载的资源内容
     */
    private String previewImageUrl;

    /**
     * 输入框中显示的信息
     */
    private String promotionDetailsMsg;

    /**
     * 邀请码自动填充到邀请码，统计当时邀请码
     */
    private String promotionDetailsCode;

    public FacebookAppInviteContent(String appLinkUrl, String previewImageUrl,
                                    String promotionDetailsMsg, String promotionDetailsCode) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
        this.promotionDetailsMsg = promotionDetailsMsg;
        this.promotionDetailsCode = promotionDetailsCode;
    }

    /**
     * Reads in the order writeToParcel writes: link URL, preview image URL, message, then code.
     * All four are strings, so a mismatch would swap values without any error.
     */
    protected FacebookAppInviteContent(Parcel in) {
        appLinkUrl = in.readString();
        previewImageUrl = in.readString();
        promotionDetailsMsg = in.readString();
        promotionDetailsCode = in.readString();
    }

    /**
     * Parcelable needs this. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<FacebookAppInviteContent> CREATOR = new Creator<FacebookAppInviteContent>() {
        @Override
        public FacebookAppInviteContent createFromParcel(Parcel in) {
            return new FacebookAppInviteContent(in);
        }

        @Override
        public FacebookAppInviteContent[] newArray(int size) {
            return new FacebookAppInviteContent[size];
        }
    };

    /**
     * Leaves all four fields null. Parcel.writeString accepts null, so an instance built this way
     * can still be parcelled and reads back with null fields.
     */
    public FacebookAppInviteContent() {

    }


    /**
     * Zero means none of the contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppLinkUrl() {
        return this.appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return this.previewImageUrl;
    }

    public String getPromotionDetailsCode() {
        return this.promotionDetailsCode;
    }

    public String getPromotionDetailsMsg() {
        return this.promotionDetailsMsg;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public void setPromotionDetailsCode(String promotionDetailsCode) {
        this.promotionDetailsCode = promotionDetailsCode;
    }

    public void setPromotionDetailsMsg(String promotionDetailsMsg) {
        this.promotionDetailsMsg = promotionDetailsMsg;
    }

    /**
     * The flags argument is not used. Null fields are written as they are and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(appLinkUrl);
        dest.writeString(previewImageUrl);
        dest.writeString(promotionDetailsMsg);
        dest.writeString(promotionDetailsCode);
    }
}

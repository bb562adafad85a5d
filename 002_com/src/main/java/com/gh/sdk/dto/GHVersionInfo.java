/*
 * Holds the version and update settings for a package and its SDK. The fields cover whether to
 * update the APK or the SDK, where to fetch each, the file's key, name and size, a forced
 * language, and a notice URL. Each 0/1 switch is an int, not a boolean, so callers read the
 * meaning from the value.
 */
package com.gh.sdk.dto;

public class GHVersionInfo {
    /** 0 不用更新，1 更新 */
    private int packageUpdate;
    /** 是否显示APK更新页面，1表示显示，默认0 */
    private int showPackageUpdateView;
    /** 更新内容 */
    private String updateContent;
    /** APK url */
    private String packageUrl;
    /** APK最新版本号 */
    private int newestPackageVersion;
    /** 是否显示Facebook按钮，0（隐藏），1（显示） */
    private int isShowFb;
    /** SDK最新版本号 */
    private int sdkNewestVersion;
    /** SDK url */
    private String sdkUpdateUrl;
    /** 是否更新，0（不用更新），1（更新） */
    private int sdkUpdate;
    /** 从官网下载的文件标识 */
    private String sdkFileKey;
    /** SDK目录名称 */
    private String filename;
    /** 文件大小 */
    private long fileSize;
    /** 是否指定语言 0不指定，即默认跟系统语言，1指定语言 */
    private int isAppointLanguage;
    /** 支持的语言 */
    private String language;
    /** 是否显示公告 0不显示，1显示 */
    private int showNotice;
    /**公告*/
    private String noticeUrl;

    /**
     * fileSize is a long, so sizes above 2147483647 bytes still fit without overflow.
     */
    public long getFileSize() {
        return fileSize;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Like the other flags, this returns the raw int. Callers compare it to 1, and a value other
     * than 0 or 1 comes back unchanged.
     */
    public int getIsAppointLanguage() {
        return isAppointLanguage;
    }

    public int getIsShowFb() {
        return isShowFb;
    }

    public String getLanguage() {
        return language;
    }

    public int getNewestPackageVersion() {
        return newestPackageVersion;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getPackageUpdate() {
        return packageUpdate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getSdkFileKey() {
        return sdkFileKey;
    }

    public int getSdkNewestVersion() {
        return sdkNewestVersion;
    }

    public int getSdkUpdate() {
        return sdkUpdate;
    }

    public String getSdkUpdateUrl() {
        return sdkUpdateUrl;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public int getShowPackageUpdateView() {
        return showPackageUpdateView;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    /**
     * None of the setters check their values, so a flag set to 2 or a negative fileSize is stored
     * as given.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setIsAppointLanguage(int isAppointLanguage) {
        this.isAppointLanguage = isAppointLanguage;
    }

    public void setIsShowFb(int isShowFb) {
        this.isShowFb = isShowFb;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNewestPackageVersion(int newestPackageVersion) {
        this.newestPackageVersion = newestPackageVersion;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPackageUpdate(int packageUpdate) {
        this.packageUpdate = packageUpdate;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setSdkFileKey(String sdkFileKey) {
        this.sdkFileKey = sdkFileKey;
    }

    public void setSdkNewestVersion(int sdkNewestVersion) {
        this.sdkNewestVersion = sdkNewestVersion;
    }

    public void setSdkUpdate(int sdkUpdate) {
        this.sdkUpdate = sdkUpdate;
    }

    public void setSdkUpdateUrl(String sdkUpdateUrl) {
        this.sdkUpdateUrl = sdkUpdateUrl;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public void setShowPackageUpdateView(int showPackageUpdateView) {
        this.showPackageUpdateView = showPackageUpdateView;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /*
     * 功能事情：重写Object的toString方法 @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints every field in declaration order. Null string fields appear as the text "null",
        // and the int flags print as their raw numbers.
        return "GHVersionInfo [packageUpdate=" + packageUpdate + ", showPackageUpdateView=" + showPackageUpdateView
                + ", updateContent=" + updateContent + ", packageUrl=" + packageUrl + ", newestPackageVersion="
                + newestPackageVersion + ", isShowFb=" + isShowFb + ", sdkNewestVersion=" + sdkNewestVersion
                + ", sdkUpdateUrl=" + sdkUpdateUrl + ", sdkUpdate=" + sdkUpdate + ", sdkFileKey=" + sdkFileKey
                + ", filename=" + filename + ", fileSize=" + fileSize + ", isAppointLanguage=" + isAppointLanguage
                + ", language=" + language + ", showNotice=" + showNotice + ", noticeUrl=" + noticeUrl + "]";
    }

}

/*
 * A plain bean for one pay option: an int type and five String properties, with getters and
 * setters only.
 */
package com.gh.platform.dto;

/**
 * One pay channel. type is set on the client from channelCode:
 * 0 Google Play, 1 web page, 2 "more", 3 WeChat, 4 Alipay.
 */
public class GHPayItem {

    /**
     * An int that stays 0 until setType is called; the class comment gives 0 to Google Play, so an
     * untyped item reads as that channel.
     */
    private int type;
    private String name;
    private String channelCode;
    private String id;
    private String picUrl;
    /**
     * Stored exactly as set; nothing here checks it.
     */
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

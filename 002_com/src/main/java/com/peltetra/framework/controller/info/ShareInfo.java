/*
 * Holds the content of one share for share(): caption, description, link, picture address and a
 * callback string. Every field is a String kept as given and null until set; links are not checked
 * as URLs.
 */
package com.peltetra.framework.controller.info;

public class ShareInfo {
    /**
     * Only a text value; the share's outcome is reported through ShareListener, not through this
     * field.
     */
    private String callback;
    private String caption;
    private String description;
    private String link;
    private String pictureUrl;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}

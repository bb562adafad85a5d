/*
 * Wraps a single message data item as the data field of a response.
 */
package com.gh.platform.dto;

public class GHGameSystemMessageDataInfo {
    private GHGameSystemMessageData data;

    public GHGameSystemMessageData getData() {
        return data;
    }

    public void setData(GHGameSystemMessageData data) {
        this.data = data;
    }
}

/*
 * Pairs a message id with a read marker that the field comment gives as 0 or 1. Both are ints, so
 * a fresh instance has id 0 and isRead 0.
 */
package com.gh.platform.dto;

public class GHSystemMessageRecord {
    private int id;
    /**
     * 	是否已读取过消息 0 1
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * The output is labelled GHSystemMessage rather than with the class name.
     */
    @Override
    public String toString() {
        return "GHSystemMessage{" +
                "id=" + id +
                ", isRead=" + isRead +
                '}';
    }
}

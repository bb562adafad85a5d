/*
 * Describes the player's character for setGameUserInfo: id, name, zone id and name, an event type,
 * a creation time and a level. Values are only stored, never checked.
 */
package com.peltetra.framework.controller.info;

public class GameUserInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneID;
    private String zoneName;
    private String eventType;
    private String createTime;
    /**
     * The only int field, so it reads 0 rather than null when never set.
     */
    private int level;

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Writes every field, an unset String as "null"; a fresh instance gives
     * GameUserInfo{gameUserId=null, ..., createTime=null, level=0}.
     */
    @Override
    public String toString() {
        return "GameUserInfo{gameUserId=" + gameUserId + ", gameUserName=" + gameUserName + ", zoneID=" + zoneID
                + ", zoneName=" + zoneName + ", eventType=" + eventType + ", createTime=" + createTime + ", level=" + level + "}";
    }
}

package com.peltetra.framework;

/**
 * The game role as handed to a user plug-in (InterfaceUser.setGameUserInfo).
 */
public class GameUserInfo {
    /**
     * Every field is a String, flags and numbers included (isPayUser, level); each is null until
     * set.
     */
    public String platformUserID;
    public String isPayUser;
    public String gameUserID;
    public String zoneID;
    public String gameUserName;
    public String zoneName;
    public String backday;
    public String inGuide;
    public String isNew;
    public String level;
    public String logType;
    public String extData;
}

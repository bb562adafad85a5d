package com.cyroza.manager;

/**
 * Game analytics of the engine: analyticsUser(0) for a role login, analyticsBI(11) for a tutorial
 * step, analyticsBI(12) for a heartbeat.
 */
public interface AnalyticsManager {

    void analyticsUser(int type, GameUserInfo gameUserInfo);

    void analyticsBI(int type, GameUserInfo gameUserInfo);

    /**
     * A plain holder of public String fields; each field is null until set.
     */
    class GameUserInfo {
        public String gameUserName;
        public String gameUserId;
        public String serverId;
        public String userId;
        public String registTime;
        public String channelId;
        public String firstexperienceStep;
    }
}

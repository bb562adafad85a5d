/*
 * Holds the values reported by one analytics call, passed to loginAnalytics, registAnalytics,
 * payAnalytics, tutorialAnalytics, tutorialStepAnalytics, onlineAnalytics, updateAnalytics or
 * customAnalytics. It only stores values: every field is a String that stays null until set, and
 * nothing is parsed or checked.
 */
package com.peltetra.framework.controller.info;

public class AnalyticsInfo {
    /**
     * Set when a custom event needs a name; nothing here requires it for the other kinds.
     */
    private String customEventName;
    private String other;
    private String gameUserID;
    private String gameUserName;
    /**
     * Role levels are text here but an int in GameUserInfo, so the caller converts, e.g. level 12
     * becomes "12".
     */
    private String roleLevel;
    private String roleVipLevel;
    private String zoneID;
    private String zoneName;
    private String orderID;
    private String currency;
    /**
     * Price, coin count and product count are kept as the caller's text, e.g. "0.99" or "100";
     * format and decimal separator are up to the caller.
     */
    private String price;
    private String coinNum;
    private String productCount;
    private String productType;
    private String step;
    /**
     * A timestamp kept as text, with no unit or format enforced by this class.
     */
    private String registTimestamp;
    private String subAppId;

    public String getCustomEventName() {
        return customEventName;
    }

    public void setCustomEventName(String customEventName) {
        this.customEventName = customEventName;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getGameUserID() {
        return gameUserID;
    }

    public void setGameUserID(String gameUserID) {
        this.gameUserID = gameUserID;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getRegistTimestamp() {
        return registTimestamp;
    }

    public void setRegistTimestamp(String registTimestamp) {
        this.registTimestamp = registTimestamp;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }
}

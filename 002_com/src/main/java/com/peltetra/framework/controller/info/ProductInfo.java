/*
 * Describes one purchase for pay: product id, name, type and count, price and currency, coin
 * amount, and the buying role's id, name, zone and levels. Every field is a String held exactly as
 * given, null until set; nothing here validates amounts or ids.
 */
package com.peltetra.framework.controller.info;

public class ProductInfo {
    /**
     * Price is text, e.g. "4.99"; no number format is enforced here.
     */
    private String price;
    private String productName;
    private String zoneId;
    /**
     * Count and coin amount are text too, e.g. "1" and "60".
     */
    private String productCount;
    private String gameUserId;
    private String roleUserName;
    private String productId;
    private String productType;
    private String coinNum;
    /**
     * String here although GameUserInfo keeps its level as an int; the caller converts.
     */
    private String roleLevel;
    private String roleVipLevel;
    private String currency;
    /**
     * Opaque text for the game; nothing in this class reads, checks or alters it.
     */
    private String privateData;
    private String other;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getRoleUserName() {
        return roleUserName;
    }

    public void setRoleUserName(String roleUserName) {
        this.roleUserName = roleUserName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrivateData() {
        return privateData;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}

/*
 * A plain bean of eight String properties with getters and setters and no checks. It carries three
 * separate ids (id, productid and gameItemId), and nothing here links one to another.
 */
package com.gh.platform.dto;

/**
 * One Google Play item: productid is the Play SKU, coin the price as shown (e.g. "USD 9.99").
 */
public class GHGpPayItem {

    private String id;
    /**
     * The bean property is spelled productid, with a lower-case i, because the getter is
     * getProductid; name-based serializers use that spelling.
     */
    private String productid;
    private String gameItemId;
    private String description;
    private String activeDescription;
    private String icon;
    /**
     * coin is text, so price arithmetic needs parsing first; currency is kept apart and is not
     * checked against coin.
     */
    private String coin;
    private String currency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getGameItemId() {
        return gameItemId;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActiveDescription() {
        return activeDescription;
    }

    public void setActiveDescription(String activeDescription) {
        this.activeDescription = activeDescription;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}

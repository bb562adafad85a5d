/*
 * Describes one order as eight values, seven strings and an int status. The full constructor fills
 * them all at once, or the setters fill them one at a time, and toString renders them field by
 * field.
 */
package com.gh.platform.dto;

public class GHOrderInfo {
    /**
     * 	订单ID
     */
    private String gdOrderid;
    /**
     * 	订单价格
     */
    private String price;
    /**
     * 	服务器id
     */
    private String servercode;
    /**
     * 	创建日期
     */
    private String createTime;
    /**
     * 	货币信息
     */
    private String currency;
    /**
     * 	充值状态
     */
    private int status;
    /**
     * 	产品id
     */
    private String productID;
    /**
     * 角色ID
     */
    private String roleid;

    /**
     * Leaves every string null and status 0, so a caller building an order this way must set each
     * needed field itself.
     */
    public GHOrderInfo() {
    }

    /**
     * Seven of the eight parameters are Strings, so the compiler cannot catch two of them swapped.
     * The order is id, price, server code, creation time, currency, status, product id, role id,
     * for example new GHOrderInfo("o1", "6.00", "s1", t, "USD", 1, "p1", "r1").
     */
    public GHOrderInfo(String gdOrderid, String price, String servercode, String createTime, String currency, int status, String productID, String roleid) {
        this.gdOrderid = gdOrderid;
        this.price = price;
        this.servercode = servercode;
        this.createTime = createTime;
        this.currency = currency;
        this.status = status;
        this.productID = productID;
        this.roleid = roleid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGdOrderid() {
        return gdOrderid;
    }

    /**
     * The price is kept as text exactly as set, so any arithmetic on it requires the caller to
     * parse it.
     */
    public String getPrice() {
        return price;
    }

    public String getProductID() {
        return productID;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getServercode() {
        return servercode;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGdOrderid(String gdOrderid) {
        this.gdOrderid = gdOrderid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints every field, with string fields wrapped in single quotes and status printed bare as a
     * number.
     */
    @Override
    public String toString() {
        return "GHOrderInfo{" +
                "gdOrderid='" + gdOrderid + '\'' +
                ", price='" + price + '\'' +
                ", servercode='" + servercode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", currency='" + currency + '\'' +
                ", status=" + status +
                ", productID='" + productID + '\'' +
                ", roleid='" + roleid + '\'' +
                '}';
    }
}

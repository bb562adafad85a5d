/*
 * Schedules one delayed retry of a purchase report: the constructor stores the purchase details
 * and posts a runnable that fires ten minutes later on the Handler's thread. When it fires, the
 * runnable chooses between the inherited pay call and the coin re-send, depending on whether a
 * server id was recorded. AddInfo is a plain holder for those details.
 */
package com.gh.platform.action;

import android.content.Context;
import android.os.Handler;

import com.gh.platform.util.GHLog;

public class AddPayAction extends GoogleBillingAction {

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this action; creating it on a thread without a looper fails.
     */
    private Handler reHandler = new Handler();

    /**
     * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
     */
    private long RE_TIME_10 = 10 * 60 * 1000;

    private Runnable reRunable_10 = new Runnable() {
        @Override
        public void run() {
            GHLog.log("-----AddActionPay------");
            // A null server id selects the coin re-send with the sku, while any non-null one, even
            // an empty string, selects pay with the stored order ids and false as the last
            // argument.
            if (addInfo.getServerId() != null) {
                pay(addInfo.getOriginalJson(), addInfo.getPurchaseOrderId(), addInfo.getServerId(), addInfo.getGHOrderId(), false);
            } else {
                reSendCoinRequest(addInfo.getOriginalJson(), addInfo.getSku(), addInfo.getPurchaseOrderId());
            }
            try {
                reHandler.removeCallbacks(reRunable_10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AddInfo addInfo;

    public AddPayAction(Context context, AddInfo addInfo) {
        super(context);
        setContextInit(context);
        this.addInfo = addInfo;
        // The post comes after addInfo is assigned; the runnable reads addInfo only when it runs,
        // so the field's position in the class does not matter.
        reHandler.postDelayed(reRunable_10, RE_TIME_10);
    }

    /**
     * All fields start as null and are filled only through the setters; toString prints all five.
     */
    public static class AddInfo {
        private String OriginalJson;
        private String purchaseOrderId;
        private String sku;
        private String serverId;
        private String GHOrderId;

        public String getGHOrderId() {
            return GHOrderId;
        }

        public String getOriginalJson() {
            return OriginalJson;
        }

        public String getPurchaseOrderId() {
            return purchaseOrderId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getSku() {
            return sku;
        }

        public void setGHOrderId(String GHOrderId) {
            this.GHOrderId = GHOrderId;
        }

        public void setOriginalJson(String originalJson) {
            OriginalJson = originalJson;
        }

        public void setPurchaseOrderId(String purchaseOrderId) {
            this.purchaseOrderId = purchaseOrderId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        @Override
        public String toString() {
            return "AddInfo{" +
                    "OriginalJson='" + OriginalJson + '\'' +
                    ", purchaseOrderId='" + purchaseOrderId + '\'' +
                    ", sku='" + sku + '\'' +
                    ", serverId='" + serverId + '\'' +
                    ", GHOrderId='" + GHOrderId + '\'' +
                    '}';
        }
    }
}

/*
 * Stand-in for Google Play Billing Library 1.x (not served): BillingFlowParams, what a
 * BillingClient.launchBillingFlow buys (the SKU details) and for which account.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String accountId;

    public String getSku() {
        return skuDetails == null ? null : skuDetails.getSku();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}

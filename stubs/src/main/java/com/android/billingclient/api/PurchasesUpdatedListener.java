/*
 * Stand-in for Google Play Billing Library 1.x (not served): PurchasesUpdatedListener, which
 * receives the end of every BillingClient.launchBillingFlow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}

/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing, not served):
 * BillingClient with the members the SDK calls. There is no Play Store here, so the stand-in
 * keeps the device's billing state itself and answers UNPAID: no purchase exists, and every
 * launchBillingFlow ends USER_CANCELED (1) through the PurchasesUpdatedListener.
 *
 * Test-only entry point: addTestPurchase(Context, Purchase) puts a purchase the Play account owns
 * on this device (the application of the given context). The next launchBillingFlow for its SKU
 * then ends OK with it (a later one ITEM_ALREADY_OWNED, 7), queryPurchases("inapp") lists it, and
 * consumeAsync with its purchase token removes it. Nothing else ever creates a purchase.
 *
 * Callbacks are posted to the main looper, as the real library delivers them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** Purchases owned per device (application), with whether a flow has handed each out yet. */
    private static final Map<Context, Map<Purchase, Boolean>> OWNED = new WeakHashMap<>();

    public static synchronized void addTestPurchase(Context context, Purchase purchase) {
        owned(context).put(purchase, Boolean.FALSE);
    }

    private static synchronized Map<Purchase, Boolean> owned(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Map<Purchase, Boolean> map = OWNED.get(app);
        if (map == null) {
            map = new LinkedHashMap<>();
            OWNED.put(app, map);
        }
        return map;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Details of every SKU asked for, built from the caller's SKU ids and type. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(responseListener, BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new org.json.JSONObject()
                        .put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (org.json.JSONException e) {
            post(responseListener, BillingResponse.DEVELOPER_ERROR, null);
            return;
        }
        post(responseListener, BillingResponse.OK, details);
    }

    private void post(final SkuDetailsResponseListener responseListener, final int code, final List<SkuDetails> details) {
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(code, details);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            postPurchases(BillingResponse.SERVICE_DISCONNECTED, null);
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        String sku = params.getSku();
        Map<Purchase, Boolean> owned = owned(context);
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, Boolean> entry : owned.entrySet()) {
                if (entry.getKey().getSku().equals(sku)) {
                    if (entry.getValue()) {
                        postPurchases(BillingResponse.ITEM_ALREADY_OWNED, null);
                        return BillingResponse.OK;
                    }
                    entry.setValue(Boolean.TRUE);
                    List<Purchase> bought = new ArrayList<>();
                    bought.add(entry.getKey());
                    postPurchases(BillingResponse.OK, bought);
                    return BillingResponse.OK;
                }
            }
        }
        postPurchases(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    private void postPurchases(final int code, final List<Purchase> purchases) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(code, purchases);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            list.addAll(owned(context).keySet());
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = BillingResponse.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponse.ITEM_NOT_OWNED;
            synchronized (BillingClient.class) {
                Iterator<Purchase> it = owned(context).keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().getPurchaseToken().equals(purchaseToken)) {
                        it.remove();
                        code = BillingResponse.OK;
                        break;
                    }
                }
            }
        }
        final int result = code;
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, purchaseToken);
            }
        });
    }
}

/*
 * Stand-in for Google Play Billing 1.x's BillingClient: no store is reached. It connects at once,
 * answers SKU queries from a catalogue that starts empty, and answers every purchase unpaid
 * (USER_CANCELED). Only a test's own calls add products or let purchases through. Purchases that
 * went through stay owned until consumed and are listed in the history. Answers come on the main
 * looper, as the real client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    /** The latest purchase of each sku, as the store's purchase history lists it. */
    private static final Map<String, Purchase> history = new LinkedHashMap<>();
    private static final List<String> ownedTokens = new ArrayList<>();
    private static boolean purchasesAllowed;
    private static int nextToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests: puts a product in the store's catalogue. */
    public static void addSkuDetails(String sku, String price) {
        catalogue.put(sku, new SkuDetails(sku, price));
    }

    /** For tests: lets purchases through (true) or answers them unpaid (false). */
    public static void setPurchasesAllowed(boolean allowed) {
        purchasesAllowed = allowed;
    }

    /**
     * Setup always succeeds here and onBillingServiceDisconnected is never called, unlike Play
     * Billing, where setup can fail and the service can drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (catalogue.containsKey(sku)) {
                found.add(catalogue.get(sku));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        final int responseCode;
        final List<Purchase> purchases = new ArrayList<>();
        Purchase owned = history.get(sku);
        if (owned != null && ownedTokens.contains(owned.getPurchaseToken())) {
            responseCode = BillingResponse.ITEM_ALREADY_OWNED;
        } else if (purchasesAllowed) {
            Purchase purchase = new Purchase(sku, "token-" + (++nextToken));
            history.put(sku, purchase);
            ownedTokens.add(purchase.getPurchaseToken());
            purchases.add(purchase);
            responseCode = BillingResponse.OK;
        } else {
            responseCode = BillingResponse.USER_CANCELED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(responseCode, responseCode == BillingResponse.OK ? purchases : null);
            }
        });
        // Always OK here. Play Billing returns the failure code, such as ITEM_ALREADY_OWNED, as
        // well as telling the listener.
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>(history.values());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(BillingResponse.OK, purchases);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int responseCode = ownedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }
}

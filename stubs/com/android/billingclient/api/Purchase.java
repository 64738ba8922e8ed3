/* Stand-in for Google Play Billing 1.x's Purchase: a product bought, named by its token. */
package com.android.billingclient.api;

public class Purchase {

    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " " + purchaseToken;
    }
}

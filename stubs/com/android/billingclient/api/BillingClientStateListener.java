/* Stand-in for Google Play Billing 1.x's BillingClientStateListener. */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}

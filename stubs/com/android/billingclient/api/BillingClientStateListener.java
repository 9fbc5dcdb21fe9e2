package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library's listener of the connection to the store.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

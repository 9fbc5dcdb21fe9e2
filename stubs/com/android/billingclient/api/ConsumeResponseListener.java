package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library's listener of the consumed purchase.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

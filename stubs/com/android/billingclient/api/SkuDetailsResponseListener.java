package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing library's listener of the products found in the store's
 * catalogue.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing library's listener of the purchases that the user owns.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

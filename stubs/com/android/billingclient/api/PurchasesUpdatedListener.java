package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing library's listener of the purchases made through the
 * billing flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

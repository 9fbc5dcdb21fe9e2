package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Google Play Billing client and the Play Store behind it, which can't be had
 * here. The store answers at once and logs under "BillingClient". Its catalogue is empty and it
 * answers unpaid (the billing flow is cancelled) unless a test's own call adds a product or makes
 * it answer paid.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    // The store: its catalogue by SKU, the purchases that the user owns, and whether it takes
    // payment.
    private static final Map<String, SkuDetails> catalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;
    private static int orderCount;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: puts a product in the store's catalogue.
     */
    public static void addProduct(String sku, String price, long priceAmountMicros, String currencyCode) {
        catalogue.put(sku, new SkuDetails(sku, price, priceAmountMicros, currencyCode));
    }

    /**
     * For tests only: makes the store take payment, or answer unpaid again.
     */
    public static void setPaid(boolean storePaid) {
        paid = storePaid;
    }

    /**
     * For tests only: empties the catalogue, drops what the user owns and answers unpaid.
     */
    public static void resetStore() {
        catalogue.clear();
        owned.clear();
        paid = false;
    }

    /**
     * This stub ignores the context, which the real builder needs to reach the store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.d(TAG, "startConnection");
        ready = true;
        // Answers before returning, unlike the real client, which answers later on the main
        // thread.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        Log.d(TAG, "endConnection");
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skusList) {
            if (catalogue.containsKey(sku)) {
                found.add(catalogue.get(sku));
            }
        }
        Log.d(TAG, "querySkuDetails " + params.skusList + ": " + found.size() + " found");
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * This stub ignores the SKU type and lists every owned purchase; the real client lists only
     * those of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        Log.d(TAG, "queryPurchases " + skuType + ": " + owned.size() + " owned");
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!paid) {
            Log.d(TAG, "billing flow for " + sku + " cancelled: the store is unpaid");
            BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(cancelled, null);
            return cancelled;
        }
        orderCount++;
        Purchase purchase = new Purchase("GPA.0000-" + orderCount, UUID.randomUUID().toString(), sku,
                Purchase.PurchaseState.PURCHASED);
        owned.add(purchase);
        Log.d(TAG, "billing flow for " + sku + " paid: " + purchase.getOrderId());
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, new ArrayList<>(Collections.singletonList(purchase)));
        return ok;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(purchase);
                responseCode = BillingResponseCode.OK;
                break;
            }
        }
        Log.d(TAG, "consume " + params.purchaseToken + ": " + responseCode);
        responseListener.onConsumeResponse(new BillingResult(responseCode), params.purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener, where the real builder throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

/*
 * Wraps the Play Billing client for one-time in-app products and reports results to the script
 * side through JSBHelper. The constructor creates the client with this object as the purchase
 * listener and connects. Every later request runs through executeServiceRequest, which reconnects
 * first when needed. loadInApps fills mSkus and then queries owned purchases. Both that query and
 * a finished purchase flow end in onPurchasesUpdated, which stores mPurchases and sends the first
 * purchased item for validation. consume later looks the purchase up in mPurchases by order id,
 * consumes it and can report it to AppsFlyer.
 */
package om;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import main.AppActivityBase;
import main.BillingManagerBase;
import main.JSBHelper;
import main.NativeCall;

public class BillingManager extends BillingManagerBase implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /**
     * Replaced as a whole by each non-empty sku query. Until then it is empty, so purchase, price
     * and loaded lookups find nothing.
     */
    protected List<SkuDetails> mSkus = new ArrayList<>();
    /**
     * Holds the list from the latest OK purchase update, from either a purchase flow or the
     * owned-purchase query; consume can only find orders in it.
     */
    protected List<Purchase> mPurchases = new ArrayList<>();
    protected BillingClient mBillingClient;
    /**
     * Set by the setup callback from the response code and cleared on disconnect;
     * executeServiceRequest reads it to decide whether to reconnect.
     */
    private boolean mIsServiceConnected;

    public BillingManager() {
        Log.d(TAG, "Creating Billing client.");
        mBillingClient = BillingClient.newBuilder(AppActivity.instance)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        Log.d(TAG, "Starting setup.");
        // The success action only logs. A request made before setup finishes starts another
        // connection through executeServiceRequest.
        startServiceConnection(() -> Log.d(TAG, "Setup successful"));
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroying the manager.");
        // The connection is ended and the client dropped only when the client reports ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // OK results replace the stored list and go on to validation. Cancelled and other
            // codes only log and leave mPurchases as it was.
            mPurchases = purchases;
            onPurchaseUpdateSuccess();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
        }
    }

    // region connection
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult);
                mIsServiceConnected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // executeOnSuccess runs only when setup returns OK; on any other code the queued
                // request is not run.
                if (mIsServiceConnected && executeOnSuccess != null) {
                    executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // When connected, the request runs right away on the caller's thread. Otherwise it runs
        // inside the setup callback, and only if that setup succeeds.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }
    // endregion

    // region checks
    @Override
    public void checkUnconsumedPurchases() {
        executeServiceRequest(() -> {
            // Owned one-time purchases are fed into onPurchasesUpdated, so they go through the
            // same validation path as a fresh purchase.
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "queryPurchases() got an error response code: " + responseCode);
                } else {
                    Log.d(TAG, "Query inventory was successful.");
                    onPurchasesUpdated(billingResult, purchases);
                }
            });
        });
    }
    // endregion

    // region inapps loading
    @Override
    public void loadInApps(String jsonString) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<String> skus = objectMapper.readValue(jsonString, new TypeReference<List<String>>() {
            });
            // Only the counts are compared: with ["a","b"] requested and two skus already loaded,
            // no query is made.
            if (skus.size() == mSkus.size()) {
                Log.d(TAG, "already have all");
                return;
            }

            executeServiceRequest(() -> {
                SkuDetailsParams.Builder querySkuDetailsParams = SkuDetailsParams.newBuilder();
                querySkuDetailsParams.setSkusList(skus).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(querySkuDetailsParams.build(), (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        // An empty or failed result leaves mSkus unchanged and sends no callback.
                        if (list.size() > 0) {
                            mSkus = list;
                            // mSkus is set before checkUnconsumedPurchases so that validation can
                            // match each purchase to its loaded sku details.
                            JSBHelper.callTSVoid(NativeCall.GPWhenInAppsLoaded);
                            checkUnconsumedPurchases();
                        }
                    }
                });
            });
        } catch (Exception ex) {
            Log.w(TAG, "Exception on init" + ex.getMessage());
        }
    }
    // endregion

    // region purchase
    @Override
    public void purchase(String skuName) {
        executeServiceRequest(() -> {
            // The sku must already be in mSkus from loadInApps. The outcome of the launched flow
            // arrives later in onPurchasesUpdated.
            SkuDetails skuDetails = findSkuById(skuName);
            if (skuDetails == null) {
                Log.w(TAG, "Can't get sku details by id (purchaseProduct): " + skuName);
                return;
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();

            mBillingClient.launchBillingFlow(AppActivityBase.instance, billingFlowParams);
        });
    }

    private void onPurchaseUpdateSuccess() {
        // Only one purchase is sent per update: the first in PURCHASED state, so pending purchases
        // are skipped.
        Purchase successPurchase = mPurchases.size() > 0 ? getPurchaseForValidation() : null;
        if (successPurchase == null) {
            return;
        }

        List<SkuDetails> purchasedSkuDetails = new ArrayList<>();
        for (SkuDetails skuDetails : mSkus) {
            if (successPurchase.getSkus().contains(skuDetails.getSku())) {
                purchasedSkuDetails.add(skuDetails);
            }
        }

        // Validation is sent only when every sku of the purchase has loaded details. For example,
        // a purchase of [gems] with gems in mSkus gives 1 of 1 and is sent, but with mSkus empty
        // it gives 0 of 1 and nothing is sent.
        if (purchasedSkuDetails.size() == successPurchase.getSkus().size()) {
            PurchaseInfo info = new PurchaseInfo();
            // Receipt and signature are the purchase's original JSON and signature, sent with each
            // sku's price in micros, currency and id.
            info.receipt = successPurchase.getOriginalJson();
            info.signature = successPurchase.getSignature();
            for (SkuDetails skuDetails : purchasedSkuDetails) {
                SkuInfo skuInfo = new SkuInfo();
                skuInfo.priceMicros = skuDetails.getPriceAmountMicros();
                skuInfo.priceCurrency = skuDetails.getPriceCurrencyCode();
                skuInfo.productId = skuDetails.getSku();
                info.skuInfos.add(skuInfo);
            }
            JSBHelper.callTSObj(NativeCall.GPValidateInApp, info);
        }
    }

    private Purchase getPurchaseForValidation() {
        for (Purchase purchase : mPurchases) {
            // Returns null when no purchase is in PURCHASED state, for example when all are
            // pending.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return purchase;
            }
        }
        return null;
    }
    // endregion

    // region consume
    @Override
    public void consume(String jsonString) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            ConsumeInfo consumeInfo = objectMapper.readValue(jsonString, new TypeReference<ConsumeInfo>() {
            });
            // The order id must match a purchase in mPurchases, so consume works only for
            // purchases from the latest OK update.
            Purchase purchase = findPurchaseByOrderId(consumeInfo.orderId);
            if (purchase == null) {
                Log.i(TAG, "Can't find purchase for consume!");
                return;
            }

            executeServiceRequest(() -> {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                mBillingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.w(TAG, "onConsumeResponse() succeed: " + billingResult.getResponseCode());
                        // Reporting uses the purchase's first sku. Logging to AppsFlyer also needs
                        // needLog true, details found and AppActivity.instance set. Price micros
                        // of 1990000 become 1.99 as a double.
                        SkuDetails details = findSkuById(purchase.getSkus().get(0));
                        if (consumeInfo.needLog && details != null && AppActivity.instance != null) {
                            AppActivity.instance.afManager.payment(purchase.getOrderId(), details.getSku(), details.getPriceAmountMicros() / 1000000., details.getPriceCurrencyCode());
                        }
                    } else {
                        Log.w(TAG, "onConsumeResponse() error: " + billingResult.getResponseCode());
                    }
                });
            });
        } catch (Exception exception) {
            Log.d(TAG, "exception while report customEvent: " + exception.getMessage());
        }
    }
    // endregion

    // region inapps info

    @Override
    public boolean loaded(String skuId) {
        // Linear scan of mSkus; an unknown or unloaded id gives false.
        for (SkuDetails skuDetails : mSkus) {
            if (skuDetails.getSku().equals(skuId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLocalizedPrice(String skuName) {
        for (SkuDetails skuDetails : mSkus) {
            if (skuDetails.getSku().equals(skuName)) {
                // Returns the store's formatted price text; an unknown id gives an empty string.
                return skuDetails.getPrice();
            }
        }
        return "";
    }

    @Override
    public float getPrice(String skuName) {
        for (SkuDetails skuDetails : mSkus) {
            if (skuDetails.getSku().equals(skuName)) {
                // Converts micros to units, so 4990000 gives 4.99f; an unknown id gives 0f.
                return skuDetails.getPriceAmountMicros() / 1000000f;
            }
        }
        return 0f;
    }
    // endregion

    // region helpers
    private SkuDetails findSkuById(String skuId) {
        // Returns null when the id is not loaded, which callers treat as a reason to skip.
        for (SkuDetails sku : mSkus) {
            if (sku.getSku().equals(skuId)) {
                return sku;
            }
        }
        return null;
    }

    protected Purchase findPurchaseByOrderId(String orderId) {
        for (Purchase purchase : mPurchases) {
            // Returns the first purchase with an equal order id, or null.
            if (purchase.getOrderId().equals(orderId)) {
                return purchase;
            }
        }
        return null;
    }
    // endregion
}

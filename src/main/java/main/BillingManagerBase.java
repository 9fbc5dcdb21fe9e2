package main;

/**
 * Base with no-op hooks for the store's billing; the flavour overrides the calls it supports.
 */
public class BillingManagerBase {
    public void onDestroy() {
        // to override
    }

    public void checkUnconsumedPurchases() {
        // to override
    }

    public void loadInApps(String jsonString) {
        // to override
    }

    public void purchase(String skuName) {
        // to override
    }

    public void consume(String jsonString) {
        // to override
    }

    /**
     * With no store behind it, every SKU reads as not loaded, with an empty price text and a price
     * of 0.
     */
    public boolean loaded(String skuId) {
        return false;
    }

    public String getLocalizedPrice(String skuName) {
        return "";
    }

    public float getPrice(String skuName) {
        return 0f;
    }
}

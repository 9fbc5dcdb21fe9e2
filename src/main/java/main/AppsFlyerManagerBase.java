package main;

/**
 * Base with no-op hooks for AppsFlyer events; the flavour overrides the calls it supports.
 */
public class AppsFlyerManagerBase {
    public void registration() {
        // to override
    }

    public void tutorial(String tutorialId) {
        // to override
    }

    public void levelUp(String level) {
        // to override
    }

    /**
     * price is a boxed Double and may be null; this base reads none of its arguments.
     */
    public void payment(String orderId, String productId, Double price, String priceCurrency) {
        // to override
    }

    public void adView(String placement) {
        // to override
    }

    public void aqProgress(String jsonString) {
        // to override
    }

    public void aqTutorial() {
        // to override
    }

    public void aqFirstPurchase() {
        // to override
    }

    public void aqReportMinute(String minute) {
        // to override
    }
}

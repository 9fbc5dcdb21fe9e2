package main;

/**
 * Base with no-op hooks for AppMetrica events; the flavour overrides the calls it supports.
 */
public class AppMetricaBase {
    public void sendAdStarted(String placement) {
        // to override
    }

    public void sendAdWatched(String placement, String result) {
        // to override
    }

    /**
     * The JSON is passed on unparsed, and the base does nothing with it, so bad JSON has no effect
     * here.
     */
    public void sendPayment(String jsonStr) {
        // to override
    }

    public void levelStart(String jsonStr) {
        // to override
    }

    public void levelFinish(String jsonStr) {
        // to override
    }

    public void tutorialStep(String step) {
        // to override
    }
}

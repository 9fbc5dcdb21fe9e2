package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library's answer to a request: its response code.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return String.valueOf(responseCode);
    }
}

package com.android.billingclient.api;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

package com.android.billingclient.api;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

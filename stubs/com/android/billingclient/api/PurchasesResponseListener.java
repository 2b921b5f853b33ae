package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

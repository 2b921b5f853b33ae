package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
/** The stand-in's store lists no products, so none is ever made. */
public class ProductDetails {

    private ProductDetails() {
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public static class SubscriptionOfferDetails {
        public String getOfferToken() {
            return null;
        }
    }
}

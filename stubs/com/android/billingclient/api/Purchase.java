package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
/** A purchase as Play Billing signs it: its JSON and the signature of that JSON. */
public class Purchase {

    private final String originalJson, signature;
    private final List<String> products;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        products = Collections.singletonList(new JSONObject(originalJson).getString("productId"));
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}

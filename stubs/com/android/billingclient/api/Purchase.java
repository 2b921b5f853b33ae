package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
/** A purchase as Play Billing signs it: its JSON and the signature of that JSON. */
public class Purchase {

    private final String originalJson, signature;
    private final List<String> products = new ArrayList<>();

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json = new JSONObject(originalJson);
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.getString(i));
            }
        } else {
            products.add(json.getString("productId"));
        }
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

package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stand-in for Play Billing, which no registry here serves: it answers unpaid.
/**
 * Connects at once (on the main thread's next turn); purchase queries answer at once from a local
 * store that only a test's own addPurchase call fills; the store has no products, and no purchase
 * flow buys anything.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface ProductType {
        String SUBS = "subs";
        String INAPP = "inapp";
    }

    private final Context context;

    private BillingClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context);
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    /** For tests only: records a purchase that later queries of its product type return. */
    public static void addPurchase(Context context, String productType, Purchase purchase) {
        Set<String> purchases = new HashSet<>(store(context).getStringSet(productType, new HashSet<>()));
        purchases.add(new JSONArray().put(purchase.getOriginalJson()).put(purchase.getSignature()).toString());
        store(context).edit().putStringSet(productType, purchases).apply();
    }

    public void startConnection(BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String purchase : store(context).getStringSet(params.productType, new HashSet<>())) {
            try {
                JSONArray parts = new JSONArray(purchase);
                purchases.add(new Purchase(parts.getString(0), parts.getString(1)));
            } catch (JSONException ignored) {
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public void endConnection() {
    }
}

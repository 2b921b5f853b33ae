/*
 * Opens a billing connection when its view is made and ends it when the view is destroyed. Once
 * connected it asks the store for owned subscriptions and owned in-app products; these, and
 * purchases finished in the purchase flow, all go through handlePurchases. Each product button
 * queries that product's details and then launches the billing flow from MainActivity. A purchase
 * counts only after its signature check; a matching product id sets one of three flags in
 * SubscriptionController, and MainActivity refreshes its purchase UI.
 */
package com.quadevio.sdcardfiletransfer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.quadevio.sdcardfiletransfer.MainActivity;
import com.quadevio.sdcardfiletransfer.R;
import com.quadevio.sdcardfiletransfer.helper.SubscriptionHelper;
import com.flashsdk.helper.ToastHelper;
import com.flashsdk.subscription.controller.SubscriptionController;

import java.util.Collections;
import java.util.List;

/**
 * Sells the premium version through Play Billing: premium_monthly and premium_yearly as
 * subscriptions, premium_lifetime as an in-app product. New purchases, and those the store already
 * holds, count only when their signature is valid; each sets its flag and updates MainActivity.
 */
public class DialogSubscription extends DialogFragment {

    private final MainActivity mainActivity;
    /**
     * Lives from onCreateView to onDestroyView; the buttons exist only in that span, so buy()
     * always has a client.
     */
    private BillingClient billingClient;

    /**
     * The second argument is not used.
     */
    public DialogSubscription(MainActivity mainActivity, Object unused) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_subscription, container, false);
        // These ids must match the ones compared in handlePurchases, or a purchase made here sets
        // no flag.
        view.findViewById(R.id.bt_monthly).setOnClickListener(v -> buy("premium_monthly", BillingClient.ProductType.SUBS));
        view.findViewById(R.id.bt_yearly).setOnClickListener(v -> buy("premium_yearly", BillingClient.ProductType.SUBS));
        view.findViewById(R.id.bt_lifetime).setOnClickListener(v -> buy("premium_lifetime", BillingClient.ProductType.INAPP));
        view.findViewById(R.id.bt_close).setOnClickListener(v -> dismiss());
        // Purchases from the flow arrive here; the list is passed on whatever the result code, and
        // a null list is dropped in handlePurchases.
        billingClient = BillingClient.newBuilder(mainActivity)
                .setListener((billingResult, purchases) -> handlePurchases(purchases))
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The restore queries run only after a successful setup; on any other code nothing
                // is restored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Two queries because the store reports owned items by type: the lifetime
                    // product appears only in the INAPP answer, the monthly and yearly ones only
                    // in SUBS.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            (result, purchases) -> handlePurchases(purchases));
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (result, purchases) -> handlePurchases(purchases));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the connection with the view, so a dialog opened again builds a new client in its
        // own onCreateView.
        billingClient.endConnection();
        super.onDestroyView();
    }

    /**
     * Looks up the product, then starts the purchase flow for it; a subscription takes its first
     * offer.
     */
    private void buy(String productId, String productType) {
        // One product per query, so the answer holds at most that product.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build();
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (billingResult, productDetailsList) -> mainActivity.runOnUiThread(() -> {
                    // An id the store does not know gives an empty list, and the user sees the
                    // unavailable message instead of a flow.
                    if (productDetailsList.isEmpty()) {
                        ToastHelper.toastLong(mainActivity, mainActivity.getString(R.string.premium_unavailable));
                        return;
                    }
                    ProductDetails productDetails = productDetailsList.get(0);
                    BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                    // Only subscriptions have offer details; for premium_lifetime this is null and
                    // the flow starts without a token, while premium_yearly takes the token of its
                    // offer at index 0.
                    if (productDetails.getSubscriptionOfferDetails() != null) {
                        params.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
                    }
                    billingClient.launchBillingFlow(mainActivity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
                }));
    }

    private void handlePurchases(List<Purchase> purchases) {
        // The store may pass null, for example with a failed result; nothing is then recorded.
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // A purchase failing the check is skipped with no flag and no UI refresh.
            if (!SubscriptionHelper.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                continue;
            }
            // The flag is chosen from the purchase's first product id only.
            String product = purchase.getProducts().get(0);
            if (product.equals("premium_monthly")) {
                SubscriptionController.setPurchasedMonthly(mainActivity, true);
            } else if (product.equals("premium_yearly")) {
                SubscriptionController.setPurchasedYearly(mainActivity, true);
            } else if (product.equals("premium_lifetime")) {
                SubscriptionController.setPurchasedLifetime(mainActivity, true);
            }
            // Runs for each valid purchase, also for one whose id matches none of the three and so
            // sets no flag.
            mainActivity.initPurchaseStatusUI();
        }
    }
}

package com.flashsdk.subscription.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.flashsdk.controller.AppController;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Premium purchase flags, kept with the app settings. */
public class SubscriptionController {

    public static void setPurchasedMonthly(Context context, boolean purchased) {
        AppController.getPreferences(context).edit().putBoolean("purchased_monthly", purchased).apply();
    }

    public static void setPurchasedYearly(Context context, boolean purchased) {
        AppController.getPreferences(context).edit().putBoolean("purchased_yearly", purchased).apply();
    }

    public static void setPurchasedLifetime(Context context, boolean purchased) {
        AppController.getPreferences(context).edit().putBoolean("purchased_lifetime", purchased).apply();
    }

    /** True when any of the monthly, yearly or lifetime flags is set. */
    public static boolean isPurchased(Context context) {
        SharedPreferences preferences = AppController.getPreferences(context);
        return preferences.getBoolean("purchased_monthly", false) || preferences.getBoolean("purchased_yearly", false)
                || preferences.getBoolean("purchased_lifetime", false);
    }
}

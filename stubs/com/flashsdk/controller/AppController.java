package com.flashsdk.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.flashsdk.subscription.controller.SubscriptionController;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** App-wide settings, kept in SharedPreferences. */
public class AppController {

    public static final int DEFAULT_MAIN_COLOR = 0xFF1E88E5;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("flashsdk", Context.MODE_PRIVATE);
    }

    /** Ads show until any premium purchase is recorded. */
    public static boolean enableShowAds(Context context) {
        return !SubscriptionController.isPurchased(context);
    }

    /** True until the user has chosen a language. */
    public static boolean getSetAppLanguage(Context context) {
        return getAppLanguage(context) == null;
    }

    /** The chosen language tag, or null before any choice. */
    public static String getAppLanguage(Context context) {
        return getPreferences(context).getString("app_language", null);
    }

    public static void setAppLanguage(Context context, String language) {
        getPreferences(context).edit().putString("app_language", language).apply();
    }

    public static boolean isLightMode(Context context) {
        return getPreferences(context).getBoolean("light_mode", true);
    }

    public static void setLightMode(Context context, boolean lightMode) {
        getPreferences(context).edit().putBoolean("light_mode", lightMode).apply();
    }

    public static int getAppMainColor(Context context) {
        return getPreferences(context).getInt("main_color", DEFAULT_MAIN_COLOR);
    }

    public static void setAppMainColor(Context context, int color) {
        getPreferences(context).edit().putInt("main_color", color).apply();
    }
}

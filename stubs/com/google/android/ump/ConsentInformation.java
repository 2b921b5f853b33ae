package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the User Messaging Platform (consent), which no registry here serves: no consent form is required.
/** The consent status, kept in SharedPreferences; an update finds that no consent is required. */
public class ConsentInformation {

    private final SharedPreferences preferences;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        preferences.edit().putBoolean("consent_not_required", true).apply();
        onSuccess.onConsentInfoUpdateSuccess();
    }

    /** True once an update has found the consent status. */
    public boolean canRequestAds() {
        return preferences.getBoolean("consent_not_required", false);
    }
}

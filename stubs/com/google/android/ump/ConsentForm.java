package com.google.android.ump;

// Stand-in for the User Messaging Platform (consent), which no registry here serves: no consent form is required.
public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

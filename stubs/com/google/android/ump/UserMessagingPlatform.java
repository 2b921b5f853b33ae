package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

// Stand-in for the User Messaging Platform (consent), which no registry here serves: no consent form is required.
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** No form is required here, so the listener is called at once without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}

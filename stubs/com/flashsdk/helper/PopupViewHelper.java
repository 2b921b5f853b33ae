package com.flashsdk.helper;

import android.app.Activity;

import com.flashsdk.view.popup.PopupView;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class PopupViewHelper {

    /** The message with an OK button that closes it. */
    public static void showMessage(Activity activity, String message) {
        PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone(message, null, activity.getString(android.R.string.ok), view -> popupView.dismiss());
    }

    public static void showMessageErrorFileNotFound(Activity activity) {
        showMessage(activity, "File not found");
    }

    public static void showMessageErrorGeneral(Activity activity) {
        showMessage(activity, "Something went wrong");
    }
}

package com.flashsdk.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** A progress popup: a percentage bar and a message while working, then a final message and buttons. */
public class PopupViewFull extends PopupView {

    public PopupViewFull(Activity activity) {
        super(activity, new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal));
        progressBar.setMax(100);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void updateProgressBar(int percent) {
        progressBar.setProgress(percent);
    }

    public void updateMessage(String message) {
        tvMessage.setText(message);
    }

    /** The final message with a button that closes the popup. */
    public void setDone(String message) {
        dialog.setCancelable(true);
        showDone(message, null, null, activity.getString(android.R.string.ok), view -> dismiss());
    }

    /** The final message with two choices; the popup stays open for the message that follows. */
    public void setDone(String message, String first, String second, View.OnClickListener onFirst, View.OnClickListener onSecond) {
        showDone(message, first, onFirst, second, onSecond);
    }
}

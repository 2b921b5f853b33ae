package com.flashsdk.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flashsdk.view.ViewBuilder;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** A popup that shows a progress indicator until setDone gives it a message and buttons. */
public class PopupView {

    protected final Activity activity;
    protected final Dialog dialog;
    protected final ProgressBar progressBar;
    protected final TextView tvMessage;
    private final LinearLayout layoutButtons;

    public PopupView(Activity activity) {
        this(activity, new ProgressBar(activity));
    }

    protected PopupView(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        LinearLayout layout = ViewBuilder.column(activity);
        tvMessage = ViewBuilder.text(activity, "");
        layoutButtons = new LinearLayout(activity);
        layout.addView(progressBar);
        layout.addView(tvMessage);
        layout.addView(layoutButtons);
        dialog = ViewBuilder.dialog(activity, layout);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The negative button closes the popup; the positive one runs onPositive. A null title shows no button. */
    public void setDone(String message, String negative, String positive, View.OnClickListener onPositive) {
        showDone(message, negative, view -> dismiss(), positive, onPositive);
    }

    protected void showDone(String message, String first, View.OnClickListener onFirst, String second, View.OnClickListener onSecond) {
        progressBar.setVisibility(View.GONE);
        tvMessage.setText(message);
        layoutButtons.removeAllViews();
        if (first != null) {
            layoutButtons.addView(ViewBuilder.button(activity, first, onFirst));
        }
        if (second != null) {
            layoutButtons.addView(ViewBuilder.button(activity, second, onSecond));
        }
    }
}

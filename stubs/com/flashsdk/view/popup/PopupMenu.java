package com.flashsdk.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flashsdk.helper.AlphaHelper;
import com.flashsdk.view.ViewBuilder;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** A menu of actions with icons; a tap on an enabled action closes the menu and runs it. */
public class PopupMenu {

    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout layout;
    private int gravity = Gravity.CENTER;

    public PopupMenu(Activity activity) {
        this.activity = activity;
        layout = ViewBuilder.column(activity);
        dialog = ViewBuilder.dialog(activity, layout);
    }

    /** 0 shows the menu in the middle of the screen, any other position at the top end corner. */
    public void setPosition(int position) {
        gravity = position == 0 ? Gravity.CENTER : Gravity.TOP | Gravity.END;
    }

    public void addTitle(String title) {
        TextView textView = ViewBuilder.text(activity, title);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(textView);
    }

    public void addAction(int icon, String title, View.OnClickListener onClickListener) {
        addAction(icon, title, true, onClickListener);
    }

    /** A disabled action is shown dimmed and does nothing. */
    public void addAction(int icon, String title, boolean enabled, View.OnClickListener onClickListener) {
        TextView textView = ViewBuilder.text(activity, title);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(ViewBuilder.dp(activity, 16));
        textView.setEnabled(enabled);
        AlphaHelper.setAlpha(textView);
        if (enabled) {
            textView.setOnClickListener(view -> {
                dialog.dismiss();
                onClickListener.onClick(view);
            });
        }
        layout.addView(textView);
    }

    public void show() {
        dialog.getWindow().setGravity(gravity);
        dialog.show();
    }
}

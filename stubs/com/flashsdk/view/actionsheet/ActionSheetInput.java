package com.flashsdk.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.ToastHelper;
import com.flashsdk.view.ViewBuilder;
import com.flashsdk.view.actionsheet.callback.OnInputActionListener;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** A bottom sheet that asks for one line of text. */
public class ActionSheetInput {

    private final Activity activity;
    private final Dialog dialog;
    private final TextView tvTitle;
    private final EditText editText;
    private boolean checkNull, autoDismiss = true;
    private OnInputActionListener onInputActionListener;

    public ActionSheetInput(Activity activity) {
        this.activity = activity;
        LinearLayout layout = ViewBuilder.column(activity);
        tvTitle = ViewBuilder.text(activity, "");
        editText = new EditText(activity);
        editText.setSingleLine();
        ThemeHelper.setTextViewBlack(activity, editText);
        LinearLayout layoutButtons = new LinearLayout(activity);
        layoutButtons.addView(ViewBuilder.button(activity, activity.getString(android.R.string.cancel), view -> {
            dismiss();
            if (onInputActionListener != null) {
                onInputActionListener.onCancel();
            }
        }));
        layoutButtons.addView(ViewBuilder.button(activity, activity.getString(android.R.string.ok), view -> onOk()));
        layout.addView(tvTitle);
        layout.addView(editText);
        layout.addView(layoutButtons);
        dialog = ViewBuilder.dialog(activity, layout);
    }

    /** With setCheckNull(true) an empty text is refused with a message; onOk gets the trimmed text. */
    private void onOk() {
        String text = editText.getText().toString().trim();
        if (checkNull && text.isEmpty()) {
            ToastHelper.toastLong(activity, "Please enter a name");
            return;
        }
        if (autoDismiss) {
            dismiss();
        }
        if (onInputActionListener != null) {
            onInputActionListener.onOk(text);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setDefaultText(String text) {
        editText.setText(text);
    }

    public void setSelectAllOnFocus() {
        editText.setSelectAllOnFocus(true);
    }

    public void setCheckNull(boolean checkNull) {
        this.checkNull = checkNull;
    }

    /** OK then leaves the sheet open; the listener dismisses it. */
    public void disableAutoDismiss() {
        autoDismiss = false;
    }

    public void setOnInputActionListener(OnInputActionListener onInputActionListener) {
        this.onInputActionListener = onInputActionListener;
    }

    public void show() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

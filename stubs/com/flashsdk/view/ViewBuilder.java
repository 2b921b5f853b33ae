package com.flashsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flashsdk.helper.ThemeHelper;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Builds the library's views in code, in the colours of ThemeHelper. */
public class ViewBuilder {

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A dialog without a title that shows content. */
    public static Dialog dialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return dialog;
    }

    /** A vertical layout with padding, on the theme's background. */
    public static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        ThemeHelper.setBackground(context, layout);
        return layout;
    }

    public static TextView text(Context context, CharSequence text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        int padding = dp(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        ThemeHelper.setTextViewBlack(context, textView);
        return textView;
    }

    public static Button button(Context context, CharSequence text, View.OnClickListener onClickListener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClickListener);
        ThemeHelper.setButton(context, button);
        return button;
    }
}

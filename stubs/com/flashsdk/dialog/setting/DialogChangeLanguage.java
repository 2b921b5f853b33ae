package com.flashsdk.dialog.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.flashsdk.controller.AppController;
import com.flashsdk.view.ViewBuilder;

import java.util.Locale;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/**
 * Lists the languages that the app's resources offer (its string-array "languages", looked up by
 * name); a choice is stored and the activity is recreated in that language.
 */
public class DialogChangeLanguage extends DialogFragment {

    /** On the first launch the dialog cannot be cancelled: a language must be chosen. */
    public DialogChangeLanguage(boolean firstLaunch) {
        setCancelable(!firstLaunch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Resources resources = context.getResources();
        LinearLayout layout = ViewBuilder.column(context);
        layout.addView(ViewBuilder.text(context, "Language"));
        for (String language : resources.getStringArray(resources.getIdentifier("languages", "array", context.getPackageName()))) {
            Locale locale = Locale.forLanguageTag(language);
            layout.addView(ViewBuilder.button(context, locale.getDisplayName(locale), view -> {
                AppController.setAppLanguage(context, language);
                dismiss();
                requireActivity().recreate();
            }));
        }
        return layout;
    }
}

package com.flashsdk.dialog.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.flashsdk.adapter.MenuAdapter;
import com.flashsdk.callback.OnUpdateSettingsListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.view.ViewBuilder;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Light or dark theme and the main colour; each change is stored, then reported to the listener. */
public class DialogGeneralSettings extends DialogFragment {

    public static final int THEME_LIGHT = 0, THEME_DARK = 1;
    private static final String[] COLOR_NAMES = {"Blue", "Green", "Orange", "Red", "Purple"};
    private static final int[] COLORS = {AppController.DEFAULT_MAIN_COLOR, 0xFF43A047, 0xFFFB8C00, 0xFFE53935, 0xFF8E24AA};

    private final String title;
    private final OnUpdateSettingsListener onUpdateSettingsListener;

    /** A null title shows "Settings". */
    public DialogGeneralSettings(String title, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.title = title;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = ViewBuilder.column(context);
        layout.addView(ViewBuilder.text(context, title == null ? "Settings" : title));
        LinearLayout layoutTheme = new LinearLayout(context);
        layoutTheme.addView(ViewBuilder.button(context, "Light", view -> setTheme(context, THEME_LIGHT)));
        layoutTheme.addView(ViewBuilder.button(context, "Dark", view -> setTheme(context, THEME_DARK)));
        layout.addView(layoutTheme);
        int selected = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == AppController.getAppMainColor(context)) {
                selected = i;
            }
        }
        MenuAdapter adapter = new MenuAdapter(context, COLOR_NAMES, COLORS, selected);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AppController.setAppMainColor(context, COLORS[position]);
            adapter.setSelected(position);
            onUpdateSettingsListener.onColorChanged(adapter, position);
        });
        layout.addView(listView);
        return layout;
    }

    private void setTheme(Context context, int theme) {
        AppController.setLightMode(context, theme == THEME_LIGHT);
        onUpdateSettingsListener.onThemeChanged(theme);
    }
}

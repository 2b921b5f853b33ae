package com.flashsdk.callback;

import com.flashsdk.adapter.MenuAdapter;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnUpdateSettingsListener {
    void onThemeChanged(int theme);

    void onColorChanged(MenuAdapter adapter, int position);
}

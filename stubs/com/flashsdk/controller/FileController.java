package com.flashsdk.controller;

import android.content.Context;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** File listing settings, kept with the app settings. */
public class FileController {

    public static boolean isShowHiddenFile(Context context) {
        return AppController.getPreferences(context).getBoolean("show_hidden_file", false);
    }

    public static void setShowHiddenFile(Context context, boolean show) {
        AppController.getPreferences(context).edit().putBoolean("show_hidden_file", show).apply();
    }
}

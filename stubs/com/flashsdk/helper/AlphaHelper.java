package com.flashsdk.helper;

import android.view.View;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class AlphaHelper {

    /** Full alpha for an enabled view, dimmed for a disabled one. */
    public static void setAlpha(View view) {
        view.setAlpha(view.isEnabled() ? 1f : 0.4f);
    }
}

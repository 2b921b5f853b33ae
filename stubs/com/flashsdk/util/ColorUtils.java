package com.flashsdk.util;

import android.content.Context;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class ColorUtils {

    /** The colour of a colour resource, for the context's theme. */
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}

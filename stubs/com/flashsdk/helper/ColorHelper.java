package com.flashsdk.helper;

import android.graphics.PorterDuff;
import android.widget.ImageView;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class ColorHelper {

    public static void setTintColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}

package com.flashsdk.helper;

import android.content.Context;
import android.widget.Toast;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class ToastHelper {

    public static void toastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

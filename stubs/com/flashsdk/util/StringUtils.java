package com.flashsdk.util;

import android.content.Context;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class StringUtils {

    /** True for null and for "". */
    public static boolean isStringNull(String string) {
        return string == null || string.isEmpty();
    }

    /** Why the app asks for all-files access. */
    public static String getPermissionInfoStorageCopyMove(Context context) {
        return "To copy, move and delete files between the phone storage and the SD card, allow access to all files.";
    }
}

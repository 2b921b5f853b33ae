package com.flashsdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.flashsdk.util.FileUtils;

import java.io.File;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class IntentHelper {

    public static void openInternetSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** Offers the file to the apps that take ACTION_SEND of its type. */
    public static void shareFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileUtils.getFileMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, FileHelper.getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}

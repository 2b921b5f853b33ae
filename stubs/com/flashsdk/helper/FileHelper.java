package com.flashsdk.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.flashsdk.util.FileSizeUtils;
import com.flashsdk.util.FileUtils;

import java.io.File;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class FileHelper {

    /** A content URI through the app's FileProvider (authority: package name + ".fileprovider"). */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static Intent viewIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, file), FileUtils.getFileMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the file in a viewer app for its type. */
    public static void openFile(Context context, File file) {
        try {
            context.startActivity(viewIntent(context, file));
        } catch (ActivityNotFoundException e) {
            ToastHelper.toastLong(context, "No app can open this file");
        }
    }

    /** Lets the user choose the app that opens the file. */
    public static void openFileWith(Context context, File file) {
        context.startActivity(Intent.createChooser(viewIntent(context, file), file.getName()));
    }

    /** Deletes a file, or a folder with everything under it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void showFileInfo(Context context, File file) {
        new AlertDialog.Builder(context)
                .setTitle(file.getName())
                .setMessage(file.getPath() + "\n" + FileSizeUtils.getFileSizeString(file) + "\n" + FileUtils.getFileTime(context, file))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Tells the media scanner that the file is gone. */
    public static void scanDeletedFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}

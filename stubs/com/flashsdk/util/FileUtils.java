package com.flashsdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class FileUtils {

    /** The phone storage root. */
    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The removable card's root: the first existing folder of Android's SECONDARY_STORAGE variable
     * (a colon-separated list, which a run can point at any folder), else a volume under /storage
     * other than the phone's. "" when no card is present, never null.
     */
    public static String getSDCardRootDirectory() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            for (String path : secondary.split(File.pathSeparator)) {
                if (!path.isEmpty() && new File(path).isDirectory()) {
                    return path;
                }
            }
            return "";
        }
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                if (volume.isDirectory() && !volume.getName().equals("emulated") && !volume.getName().equals("self")) {
                    return volume.getPath();
                }
            }
        }
        return "";
    }

    /** The MIME type for the file's extension; the wildcard type when it is unknown, never null. */
    public static String getFileMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /** The last-modified date and time in the context's format. */
    public static String getFileTime(Context context, File file) {
        return DateUtils.formatDateTime(context, file.lastModified(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }
}

package com.flashsdk.util;

import java.io.File;
import java.text.DecimalFormat;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Steps of 1024 with up to two decimals, e.g. 1536 gives "1.5 KB". */
    public static String getFileSizeString(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + " " + UNITS[unit];
    }

    public static String getFileSizeString(File file) {
        return getFileSizeString(file.length());
    }

    /** The sum of the sizes of all files under folder, recursively. */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }
}

/*
 * Formats storage figures and picks free destination names for copies. getInternalInfo and
 * getSDCardInfo read the total and free space of a root directory and render "used / total". The
 * used part has one decimal, from getFileSizeString, and the total has none, from
 * getFileSizeStringNoExt. getCent turns a byte count into a whole percent. combineFilename gives
 * the destination path for a source inside a folder; if that name is taken, createNewFileName
 * appends " (n)", counting n up from 1 until no entry has that name.
 */
package com.quadevio.sdcardfiletransfer.util;

import android.content.Context;

import com.quadevio.sdcardfiletransfer.R;
import com.flashsdk.util.FileUtils;
import com.flashsdk.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;

public class Utils {

    public static String getInternalInfo() {
        File path = new File(FileUtils.getRootDirectory());
        long total = path.getTotalSpace();
        long free = path.getFreeSpace();
        // Used space is total minus free: 64 GiB total with 16 GiB free reads "48.0 GB / 64 GB".
        long used = total - free;
        return Utils.getFileSizeString(used) + " / " + Utils.getFileSizeStringNoExt(total);
    }

    public static String getSDCardInfo(Context context) {
        String sdcardPath = FileUtils.getSDCardRootDirectory();
        // With no SD card path, the result is the not_inserted text instead of sizes.
        if (!StringUtils.isStringNull(sdcardPath)) {
            File path = new File(sdcardPath);
            long total = path.getTotalSpace();
            long free = path.getFreeSpace();
            long used = total - free;
            return Utils.getFileSizeString(used) + " / " + Utils.getFileSizeStringNoExt(total);
        } else
            return context.getString(R.string.not_inserted);
    }

    public static String getFileSizeString(long fileSize) {
        // Units step by 1024. Only the MB and GB branches go through this format, which always
        // shows one decimal.
        DecimalFormat df = new DecimalFormat("#.0");
        StringBuffer buf = new StringBuffer();
        if (fileSize < (1024)) {
            buf.append(fileSize);
            buf.append(" B");
        }
        else if (fileSize < (1024 * 1024)) {
            // The cast applies to fileSize before the division, so KB is a whole-number quotient:
            // 1536 bytes gives "1 KB".
            buf.append((int) fileSize / 1024);
            buf.append(" KB");
        }
        else if (fileSize < (1024 * 1024 * 1024)) {
            buf.append(df.format(fileSize / (double) (1024 * 1024)));
            buf.append(" MB");
        }
        else {
            // Everything from 1 GiB up stays in GB, however large: 1610612736 bytes gives "1.5
            // GB".
            buf.append(df.format(fileSize / (double) (1024 * 1024 * 1024)));
            buf.append(" GB");
        }
        return buf.toString();
    }

    /**
     * Same as getFileSizeString, but without decimal places.
     */
    public static String getFileSizeStringNoExt(long fileSize) {
        // The "#" pattern rounds to a whole number, half to even by DecimalFormat's default:
        // 1572864 bytes (1.5 MB) gives "2 MB", and 2.5 MB also gives "2 MB".
        DecimalFormat df = new DecimalFormat("#");
        StringBuffer buf = new StringBuffer();
        if (fileSize < (1024)) {
            buf.append(fileSize);
            buf.append(" B");
        }
        else if (fileSize < (1024 * 1024)) {
            buf.append((int) fileSize / 1024);
            buf.append(" KB");
        }
        else if (fileSize < (1024 * 1024 * 1024)) {
            buf.append(df.format(fileSize / (double) (1024 * 1024)));
            buf.append(" MB");
        }
        else {
            buf.append(df.format(fileSize / (double) (1024 * 1024 * 1024)));
            buf.append(" GB");
        }
        return buf.toString();
    }

    /**
     * Returns collected as a whole percent of total, rounded down.
     */
    public static int getCent(long total, long collected) {
        long cent = total / 100;
        // Below 100 bytes a percent is less than one byte, so it is reckoned from total itself.
        if (cent == 0)
            return total > 0 ? (int) (collected * 100 / total) : 0;
        // For larger totals it divides by the size of one percent instead of multiplying collected
        // by 100: total 1000 and collected 250 give cent 10, and 250 / 10 = 25. Less than one
        // percent collected returns 0.
        if (cent > collected)
            return 0;
        return (int) (collected / cent);
    }

    public static String combineFilename(File srcFile, File dstFolder) {
        // Null inputs, or a destination that is not an existing directory, give null instead of a
        // path.
        if (srcFile == null || dstFolder == null || !dstFolder.isDirectory()) {
            return null;
        }
        String path = dstFolder.getAbsolutePath() + File.separator + srcFile.getName();
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        // An existing entry with that name, file or folder, starts the search for a numbered name
        // at 1.
        return createNewFileName(srcFile, dstFolder, 1);
    }

    public static String createNewFileName(File srcFile, File dstFolder, int number) {
        try {
            String newFileName;
            // Taken together, the test means a file whose name has a dot after its first
            // character. Such names get the number before the last extension: "photo.jpg" becomes
            // "photo (1).jpg" and "a.tar.gz" becomes "a.tar (1).gz". Folders, and names like
            // ".nomedia", get the number at the end: ".nomedia (1)".
            if (!srcFile.isDirectory() && srcFile.getName().contains(".") && !(srcFile.getName().contains(".") && !srcFile.getName().substring(1).contains("."))) {
                int index = srcFile.getName().lastIndexOf('.');
                newFileName = srcFile.getName().substring(0, index) + " (" + number + ")" + srcFile.getName().substring(index);
            } else
                newFileName = srcFile.getName() + " (" + number + ")";

            File file = new File(dstFolder.getAbsolutePath() + File.separator + newFileName);
            if (!file.exists()) {
                return file.getPath();
            }
            // Each taken name retries with the next number, so with "photo (1).jpg" and "photo
            // (2).jpg" present the result is "photo (3).jpg".
            return createNewFileName(srcFile, dstFolder, number + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building or checking a name throws, the result is the original name with a
        // millisecond timestamp prefix, and that name is not checked for an existing entry.
        return dstFolder.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_" + srcFile.getName();
    }
}

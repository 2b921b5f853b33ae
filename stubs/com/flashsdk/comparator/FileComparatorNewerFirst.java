package com.flashsdk.comparator;

import java.io.File;
import java.util.Comparator;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Orders files by last-modified time, newest first. */
public class FileComparatorNewerFirst implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}

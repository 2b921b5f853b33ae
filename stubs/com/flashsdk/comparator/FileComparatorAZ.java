package com.flashsdk.comparator;

import java.io.File;
import java.util.Comparator;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Orders files by name, case-insensitive. */
public class FileComparatorAZ implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        return f1.getName().compareToIgnoreCase(f2.getName());
    }
}

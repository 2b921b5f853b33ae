package com.flashsdk.model.picker;

import java.io.File;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** One listed entry: its file, name, info and time texts, and row states. */
public class FileInfo {
    private final File file;
    private final String fileName, info, time;
    private boolean selected, highlight;

    public FileInfo(File file, int count, String fileName, String info, String time, boolean selected, boolean highlight) {
        this.file = file;
        this.fileName = fileName;
        this.info = info;
        this.time = time;
        this.selected = selected;
        this.highlight = highlight;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}

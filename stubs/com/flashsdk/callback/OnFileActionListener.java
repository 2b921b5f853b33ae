package com.flashsdk.callback;

import java.io.File;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnFileActionListener {
    void onAction(File file);
}

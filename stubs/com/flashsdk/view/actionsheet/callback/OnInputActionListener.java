package com.flashsdk.view.actionsheet.callback;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnInputActionListener {
    void onOk(String text);

    void onCancel();
}

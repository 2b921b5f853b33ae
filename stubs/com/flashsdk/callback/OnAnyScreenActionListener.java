package com.flashsdk.callback;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnAnyScreenActionListener {
    void onDismiss();

    void anyAction();
}

package com.flashsdk.callback;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnAnyActionListener {
    void onSuccessful();

    void onFailure();
}

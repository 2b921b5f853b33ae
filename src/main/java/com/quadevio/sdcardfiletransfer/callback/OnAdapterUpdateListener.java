package com.quadevio.sdcardfiletransfer.callback;

/**
 * Called by FileAdapter after a row's selection mark has been flipped.
 */
public interface OnAdapterUpdateListener {
    void onSelect();
}

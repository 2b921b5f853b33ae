package com.quadevio.sdcardfiletransfer.callback;

/**
 * The choices of DialogOptions for the selected rows.
 */
public interface OnOptionsListener {
    void onCopyToSDCard();

    void onMoveToSDCard();

    void onCopyToPhone();

    void onMoveToPhone();

    void onPermanentlyDelete();
}

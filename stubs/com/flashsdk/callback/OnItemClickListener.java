package com.flashsdk.callback;

import android.view.View;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

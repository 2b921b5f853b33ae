package com.flashsdk.dialog.browser;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.flashsdk.view.ViewBuilder;

import java.io.File;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Shows an image file with its name, full screen when asked. */
public class DialogPhotoBrowser extends DialogFragment {

    private final File file;

    public DialogPhotoBrowser(File file, boolean fullScreen) {
        this.file = file;
        if (fullScreen) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = ViewBuilder.column(requireContext());
        layout.addView(ViewBuilder.text(requireContext(), file.getName()));
        ImageView imageView = new ImageView(requireContext());
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }
}

package com.flashsdk.dialog;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.flashsdk.FlashSDK;
import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.view.ViewBuilder;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** The storage access gate that FlashSDK.requestAllFilesAccess shows. */
public class DialogAllFilesAccess extends DialogFragment {

    private final int icon;
    private final String title, info;
    private final OnAnyActionListener onAnyActionListener;

    public DialogAllFilesAccess(int icon, String title, String info, OnAnyActionListener onAnyActionListener) {
        this.icon = icon;
        this.title = title;
        this.info = info;
        this.onAnyActionListener = onAnyActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = ViewBuilder.column(requireContext());
        ImageView imageView = new ImageView(requireContext());
        imageView.setImageResource(icon);
        layout.addView(imageView);
        layout.addView(ViewBuilder.text(requireContext(), title));
        layout.addView(ViewBuilder.text(requireContext(), info));
        layout.addView(ViewBuilder.button(requireContext(), "Allow", view -> request()));
        return layout;
    }

    /** API 30+: the system's all-files access screen for this package; before: the runtime permissions. */
    private void request() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName())), 1);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onReturn();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onReturn();
    }

    private void onReturn() {
        if (FlashSDK.hasAllFilesAccess(requireContext())) {
            dismissAllowingStateLoss();
            onAnyActionListener.onSuccessful();
        } else {
            onAnyActionListener.onFailure();
        }
    }
}

/*
 * Builds the action sheet for the selected entries and chooses the direction of transfer from
 * mainPath alone: equal to the phone root means the target is the SD card, any other path means
 * the phone. The title shows how many entries are selected. The dialog does no file work; each
 * button dismisses it and routes the choice to OnOptionsListener.
 */
package com.quadevio.sdcardfiletransfer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadevio.sdcardfiletransfer.R;
import com.quadevio.sdcardfiletransfer.callback.OnOptionsListener;
import com.flashsdk.model.picker.FileInfo;
import com.flashsdk.util.FileUtils;
import com.flashsdk.util.StringUtils;

import java.util.ArrayList;

/**
 * Offers copy and move of the selection to the other volume (the SD card when mainPath is the phone
 * root, else the phone) and permanent delete. Each choice dismisses the dialog, then calls back.
 */
public class DialogOptions extends DialogFragment {

    private final String mainPath;
    /**
     * Read only for its size, which fills the title when the view is created.
     */
    private final ArrayList<FileInfo> listDataSelected;
    private final OnOptionsListener onOptionsListener;

    public DialogOptions(String mainPath, ArrayList<FileInfo> listDataSelected, OnOptionsListener onOptionsListener) {
        this.mainPath = mainPath;
        this.listDataSelected = listDataSelected;
        this.onOptionsListener = onOptionsListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_options, container, false);
        // Exact string comparison: a subfolder of the phone root is not equal to it, so from there
        // the buttons read as copy or move to the phone.
        final boolean isToSDCard = mainPath.equals(FileUtils.getRootDirectory());
        String target = getString(isToSDCard ? R.string.SD_card : R.string.phone);
        ((TextView) view.findViewById(R.id.tv_title)).setText(String.format(getString(R.string.s_selected), listDataSelected.size()));
        Button btCopy = view.findViewById(R.id.bt_copy);
        Button btMove = view.findViewById(R.id.bt_move);
        btCopy.setText(String.format(getString(R.string.copy_to_s), target));
        btMove.setText(String.format(getString(R.string.move_to_s), target));
        // Without an SD card there is no other volume to copy or move to.
        boolean hasTarget = !isToSDCard || !StringUtils.isStringNull(FileUtils.getSDCardRootDirectory());
        // Delete stays enabled in every case; only copy and move need a target volume.
        btCopy.setEnabled(hasTarget);
        btMove.setEnabled(hasTarget);
        btCopy.setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so it is gone by the time the listener
            // starts its work.
            dismiss();
            if (isToSDCard) {
                onOptionsListener.onCopyToSDCard();
            } else {
                onOptionsListener.onCopyToPhone();
            }
        });
        btMove.setOnClickListener(v -> {
            dismiss();
            if (isToSDCard) {
                onOptionsListener.onMoveToSDCard();
            } else {
                onOptionsListener.onMoveToPhone();
            }
        });
        view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
            dismiss();
            onOptionsListener.onPermanentlyDelete();
        });
        return view;
    }
}

package com.quadevio.sdcardfiletransfer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quadevio.sdcardfiletransfer.R;

/**
 * Tells the user to choose the SD card's root in the system folder picker that follows. OK
 * dismisses the dialog and calls onClickOK().
 */
public class DialogInstruction extends DialogFragment {

    public interface OnActionListener {
        void onClickOK();
    }

    private final OnActionListener onActionListener;

    public DialogInstruction(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_instruction, container, false);
        view.findViewById(R.id.bt_ok).setOnClickListener(v -> {
            dismiss();
            onActionListener.onClickOK();
        });
        return view;
    }
}

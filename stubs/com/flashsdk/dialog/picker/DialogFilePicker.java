package com.flashsdk.dialog.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.flashsdk.callback.OnFileActionListener;
import com.flashsdk.comparator.FileComparatorAZ;
import com.flashsdk.controller.FileController;
import com.flashsdk.view.ViewBuilder;

import java.io.File;
import java.util.Arrays;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/**
 * Browses the folders under the main path (in, and up with ".."). With pick type 1 the confirm
 * button picks the current folder; with any other type only a tap on a file picks it.
 */
public class DialogFilePicker extends DialogFragment {

    public static final int PICK_FOLDER = 1;

    private final OnFileActionListener onFileActionListener;
    private String mainPath;
    private int pickType;
    private TextView tvPath;
    private LinearLayout layoutFiles;
    private File current;

    public DialogFilePicker(OnFileActionListener onFileActionListener) {
        this.onFileActionListener = onFileActionListener;
    }

    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = ViewBuilder.column(context);
        tvPath = ViewBuilder.text(context, "");
        layoutFiles = new LinearLayout(context);
        layoutFiles.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layoutFiles);
        LinearLayout layoutButtons = new LinearLayout(context);
        layoutButtons.addView(ViewBuilder.button(context, context.getString(android.R.string.cancel), view -> dismiss()));
        if (pickType == PICK_FOLDER) {
            layoutButtons.addView(ViewBuilder.button(context, context.getString(android.R.string.ok), view -> pick(current)));
        }
        layout.addView(tvPath);
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(layoutButtons);
        open(new File(mainPath));
        return layout;
    }

    private void pick(File file) {
        dismiss();
        onFileActionListener.onAction(file);
    }

    private void open(File folder) {
        current = folder;
        tvPath.setText(folder.getPath());
        layoutFiles.removeAllViews();
        if (!folder.getPath().equals(mainPath)) {
            addRow("..", view -> open(folder.getParentFile()));
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new FileComparatorAZ());
        for (File file : files) {
            if (file.isHidden() && !FileController.isShowHiddenFile(requireContext())) {
                continue;
            }
            if (file.isDirectory()) {
                addRow(file.getName() + "/", view -> open(file));
            } else if (pickType != PICK_FOLDER) {
                addRow(file.getName(), view -> pick(file));
            }
        }
    }

    private void addRow(String name, View.OnClickListener onClickListener) {
        TextView textView = ViewBuilder.text(requireContext(), name);
        textView.setOnClickListener(onClickListener);
        layoutFiles.addView(textView);
    }
}

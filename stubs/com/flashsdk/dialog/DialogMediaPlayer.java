package com.flashsdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.flashsdk.view.ViewBuilder;

import java.io.File;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Plays an audio or video file, starting once it is prepared, with a play/pause button. */
public class DialogMediaPlayer extends DialogFragment {

    private final String path;

    public DialogMediaPlayer(String path) {
        this.path = path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = ViewBuilder.column(context);
        layout.addView(ViewBuilder.text(context, new File(path).getName()));
        VideoView videoView = new VideoView(context);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(mediaPlayer -> videoView.start());
        Button button = ViewBuilder.button(context, "Play / Pause", view -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        layout.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewBuilder.dp(context, 240)));
        layout.addView(button);
        return layout;
    }
}

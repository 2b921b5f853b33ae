/*
 * Shows a full-screen splash, waits SPLASH_TIME on the view's handler, then asks MyApplication to
 * show its app-open ad. Its exit is onShowAdComplete, which dismisses the dialog and then tells
 * the listener. With no loaded ad that call comes at once, so the splash lasts about SPLASH_TIME.
 */
package com.quadevio.sdcardfiletransfer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quadevio.sdcardfiletransfer.MyApplication;
import com.quadevio.sdcardfiletransfer.R;
import com.flashsdk.callback.OnAnyScreenActionListener;

/**
 * The launch splash, shown while ads are on. After SPLASH_TIME it gives MyApplication's app-open
 * ad its chance; once that ad is closed, or when none is loaded, it dismisses itself and calls
 * onDismiss().
 */
public class DialogSplash extends DialogFragment {

    private static final long SPLASH_TIME = 2000L;

    private final OnAnyScreenActionListener onAnyScreenActionListener;

    public DialogSplash(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
        // No frame and a fullscreen theme; not cancelable, so back presses and outside taps do not
        // end the splash.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_splash, container, false);
        // Posted on the view, so showAppOpenAd runs on the main thread 2000 ms after the view is
        // made.
        view.postDelayed(this::showAppOpenAd, SPLASH_TIME);
        return view;
    }

    private void showAppOpenAd() {
        // The delayed post can fire after the dialog is gone; then nothing happens and the
        // listener is not called.
        if (!isAdded()) {
            return;
        }
        ((MyApplication) requireActivity().getApplication()).showAdIfAvailable(requireActivity(), new MyApplication.OnShowAdCompleteListener() {
            @Override
            public void onAdDismissedFullScreenContent() {
            }

            @Override
            public void onShowAdComplete() {
                // The ad's dismissal can arrive after the activity has saved its state, where
                // plain dismiss() would throw.
                dismissAllowingStateLoss();
                onAnyScreenActionListener.onDismiss();
            }
        });
    }
}

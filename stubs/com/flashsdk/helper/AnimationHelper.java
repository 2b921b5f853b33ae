package com.flashsdk.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class AnimationHelper {

    /** A short fade that shows the tap. */
    public static void setAnimationClick(View view) {
        Animation animation = new AlphaAnimation(1f, 0.4f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void startAnimation(Context context, View view, int anim) {
        view.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }
}
